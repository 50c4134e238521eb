/*
 * Priority task queued by the UCID login callback when the result calls for a captcha (code 12,
 * code 13 or the isCheckCaptcha flag). Running it shows the captcha through the decorator.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class UcidLoginResultTask extends PriorityTask {

    final UcidLoginCallback callback;
    final CaptchaDecorator captchaDecorator;

    UcidLoginResultTask(UcidLoginCallback ucidLoginCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.callback = ucidLoginCallback;
        this.captchaDecorator = captchaDecorator;
    }

    @Override
    public final void run() {
        this.captchaDecorator.show();
    }
}
