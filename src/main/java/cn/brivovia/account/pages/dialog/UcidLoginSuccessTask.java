/*
 * UI task that UcidLoginCallback schedules when a login needs a captcha. It switches the page to
 * its captcha form, then refreshes the captcha for the user name held in accountInfo.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class UcidLoginSuccessTask extends PriorityTask {
    final UcidLoginCallback callback;
    final CaptchaDecorator captchaDecorator;
    final AccountInfo accountInfo;

    UcidLoginSuccessTask(UcidLoginCallback ucidLoginCallback, String name, int priority, CaptchaDecorator captchaDecorator, AccountInfo accountInfo) {
        super(name, priority);
        this.callback = ucidLoginCallback;
        this.captchaDecorator = captchaDecorator;
        this.accountInfo = accountInfo;
    }

    @Override
    public final void run() {
        AccountUcidLoginDialogPage.showCaptchaForm(this.callback.page, true);
        // The user name here matches the one the CaptchaDecorator was built with in
        // UcidLoginCallback.
        this.captchaDecorator.refreshCaptcha(this.accountInfo.userName);
    }
}
