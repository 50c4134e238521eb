/*
 * A UI-priority task that shows the captcha prompt when a registration SMS send needs one.
 * PhoneRegisterSendCallback queues it and keeps a reference to itself alongside the
 * CaptchaDecorator.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class PhoneRegisterSendTask extends PriorityTask {
    final PhoneRegisterSendCallback callback;
    final CaptchaDecorator request;

    PhoneRegisterSendTask(PhoneRegisterSendCallback phoneRegisterSendCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.callback = phoneRegisterSendCallback;
        this.request = captchaDecorator;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
