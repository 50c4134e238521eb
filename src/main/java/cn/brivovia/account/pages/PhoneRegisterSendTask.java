package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

/**
 * Queued task whose only work is showing the captcha dialog built by PhoneRegisterSendCallback.
 */
final class PhoneRegisterSendTask extends PriorityTask {
    final PhoneRegisterSendCallback callback;
    final CaptchaDecorator request;

    PhoneRegisterSendTask(PhoneRegisterSendCallback phoneRegisterSendCallback, String str, int i, CaptchaDecorator captchaDecorator) {
        super(str, i);
        this.callback = phoneRegisterSendCallback;
        this.request = captchaDecorator;
    }

    @Override
    public final void run() {
        this.request.show();
    }
}
