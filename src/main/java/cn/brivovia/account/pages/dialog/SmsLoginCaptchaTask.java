/*
 * Priority task queued by SmsLoginCallback when the server reports a missing or wrong captcha. It
 * puts the login page into captcha mode, then asks the CaptchaDecorator to load a new captcha.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

/**
 * Switches the login page to captcha mode and refreshes the captcha image.
 *
 */
final class SmsLoginCaptchaTask extends PriorityTask
{
    final SmsLoginCallback loginCallback;
    final CaptchaDecorator loginRequest;
    final AccountInfo loginData;

    SmsLoginCaptchaTask(SmsLoginCallback captureCallback, String taskName, int taskPriority, final CaptchaDecorator request, AccountInfo data)
    {
        super(taskName, taskPriority);
        loginCallback = captureCallback;
        loginRequest = request;
        loginData = data;
    }

    @Override
    public final void run()
    {
        // The page switches first; the phone number for the refresh comes from the AccountInfo of
        // the failed request, not from the page.
        AccountSMSCodeLoginDialogPage.switchCaptchaMode(loginCallback.page, true);
        loginRequest.refreshCaptcha(loginData.phoneNumber);
    }
};
