/*
 * Priority task queued after a code-101 login failure while the captcha is on screen; running it
 * shows the captcha again through its decorator. It keeps the callback that queued it.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class UcidLoginErrorTask extends PriorityTask {

    final UcidLoginCallback callback;
    final CaptchaDecorator captchaDecorator;

    UcidLoginErrorTask(UcidLoginCallback ucidLoginCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.callback = ucidLoginCallback;
        this.captchaDecorator = captchaDecorator;
    }

    @Override
    public final void run() {
        this.captchaDecorator.show();
    }
}
