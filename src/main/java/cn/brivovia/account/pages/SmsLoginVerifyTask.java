/*
 * A UI-priority task that shows the captcha prompt for an SMS-code login rejected with code 13 or
 * 12. It keeps the SmsLoginCallback that queued it next to the CaptchaDecorator.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class SmsLoginVerifyTask extends PriorityTask {
    final SmsLoginCallback callback;
    final CaptchaDecorator request;

    SmsLoginVerifyTask(SmsLoginCallback smsLoginCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.callback = smsLoginCallback;
        this.request = captchaDecorator;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
