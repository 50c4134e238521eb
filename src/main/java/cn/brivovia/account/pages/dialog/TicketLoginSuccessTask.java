/*
 * UI task for the captcha branch of a failed ticket login. It first switches the owning page into
 * captcha mode. Then, through the decorator built by the callback, it refreshes the captcha for
 * the account carried in the login result.
 */
package cn.brivovia.account.pages.dialog;

import cn.brivovia.account.model.AccountInfo;
import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class TicketLoginSuccessTask extends PriorityTask {
    final TicketLoginCallback owner;
    final CaptchaDecorator request;
    final AccountInfo userInfo;

    TicketLoginSuccessTask(TicketLoginCallback owner, String name, int priority, CaptchaDecorator captchaDecorator, AccountInfo accountInfo) {
        super(name, priority);
        this.owner = owner;
        this.request = captchaDecorator;
        this.userInfo = accountInfo;
    }

    @Override
    public final void run() {
        this.owner.page.switchCaptchaMode(true);
        this.request.refreshCaptcha(this.userInfo.account);
    }
}
