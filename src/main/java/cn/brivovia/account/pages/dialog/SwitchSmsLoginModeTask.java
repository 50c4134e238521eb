package cn.brivovia.account.pages.dialog;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

/**
 * Switch the UI:
 * <ul>
 *     <li>When set: hide the login info and sms entry layouts, show the captcha view and set "submit" text.</li>
 *     <li>Otherwise: show the login info and sms entry layouts, hide the captcha view and set "login" text.</li>
 * </ul>
 */
final class SwitchSmsLoginModeTask extends PriorityTask
{
    final AccountSMSCodeLoginDialogPage page;
    final boolean showSmsEnter;

    SwitchSmsLoginModeTask(AccountSMSCodeLoginDialogPage captureDialog, String taskName, int taskPriority, boolean authMode)
    {
        super(taskName, taskPriority);
        page = captureDialog;
        showSmsEnter = authMode;
    }

    @Override
    public final void run()
    {
        // Both branches touch the same four views, so switching with true and then false restores
        // the login layout. The button text alternates between a fixed literal and the localized
        // login string.
        if (showSmsEnter)
        {
            page.findViewById(R.id.account_login_info).setVisibility(View.GONE);
            page.findViewById(R.id.account_sms_enter_layout).setVisibility(View.GONE);
            ((android.widget.Button) page.findViewById(R.id.account_smscodelogin_login_button)).setText("提交");
            page.captchaView.setVisibility(View.VISIBLE);
        }
        else
        {
            page.findViewById(R.id.account_login_info).setVisibility(View.VISIBLE);
            page.findViewById(R.id.account_sms_enter_layout).setVisibility(View.VISIBLE);
            ((android.widget.Button) page.findViewById(R.id.account_smscodelogin_login_button)).setText(page.mApp.getString(R.string.login));
            page.captchaView.setVisibility(View.GONE);
        }
    }
};
