/*
 * A UI-priority task that shows the captcha prompt for an SMS-code registration rejected with code
 * 13 or 12. It keeps the SmsRegisterCallback that queued it next to the CaptchaDecorator.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class SmsRegisterVerifyTask extends PriorityTask {
    final SmsRegisterCallback owner;
    final CaptchaDecorator request;

    SmsRegisterVerifyTask(SmsRegisterCallback smsRegisterCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.owner = smsRegisterCallback;
        this.request = captchaDecorator;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
