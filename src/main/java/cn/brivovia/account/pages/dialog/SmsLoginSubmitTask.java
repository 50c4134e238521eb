/*
 * Priority task that turns the page behind a PhoneRegisterCallback into its sms entry step. It
 * hides the login info and password layouts, changes the submit button text, shows the sms entry
 * layout and requests a captcha for the callback's phone number.
 */
package cn.brivovia.account.pages.dialog;

import android.view.View;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

/**
 * Implements the UI update:
 * <ol>
 *     <li>Hide login info and password entry widgets</li>
 *     <li>Show SMS entry widgets</li>
 *     <li>Refresh captcha image</li>
 * </ol>
 */
final class SmsLoginSubmitTask extends PriorityTask
{
    final PhoneRegisterCallback dialogHolder;
    final CaptchaDecorator loginRequest;

    SmsLoginSubmitTask(PhoneRegisterCallback captureDialog, String taskName, int taskPriority, final CaptchaDecorator request)
    {
        super(taskName, taskPriority);
        dialogHolder = captureDialog;
        loginRequest = request;
    }

    @Override
    public final void run()
    {
        // The views are looked up on each run, so these ids must exist in the page's layout or the
        // calls throw NullPointerException.
        dialogHolder.page.findViewById(R.id.account_login_info).setVisibility(View.GONE);
        dialogHolder.page.findViewById(R.id.account_password_layout).setVisibility(View.GONE);
        ((android.widget.Button) dialogHolder.page.findViewById(R.id.account_smscode_submit_button)).setText("提交");
        // The sms entry layout is made visible only after the other layouts are hidden.
        dialogHolder.page.smsEnterLayout.setVisibility(View.VISIBLE);
        // The captcha is requested for the number held by the callback.
        loginRequest.refreshCaptcha(dialogHolder.phoneNumber);
    }
};
