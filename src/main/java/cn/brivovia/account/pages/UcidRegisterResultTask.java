/*
 * Priority task queued by the registration callback when a captcha is required. Running it shows
 * the captcha bound to the client id and device id. It keeps a reference to that callback.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class UcidRegisterResultTask extends PriorityTask {

    final UcidRegisterCallback callback;
    final CaptchaDecorator captchaDecorator;

    UcidRegisterResultTask(UcidRegisterCallback ucidRegisterCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.callback = ucidRegisterCallback;
        this.captchaDecorator = captchaDecorator;
    }

    @Override
    public final void run() {
        this.captchaDecorator.show();
    }
}
