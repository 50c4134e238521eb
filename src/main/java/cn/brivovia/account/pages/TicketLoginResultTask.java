/*
 * Priority task whose run shows the captcha through the given CaptchaDecorator. The name and
 * priority go straight to PriorityTask, and the ticket login callback that created it is kept
 * alongside.
 */
package cn.brivovia.account.pages;

import cn.brivovia.account.pages.action.CaptchaDecorator;
import cn.brivovia.library.task.PriorityTask;

final class TicketLoginResultTask extends PriorityTask {

    final TicketLoginCallback callback;
    final CaptchaDecorator captchaDecorator;

    TicketLoginResultTask(TicketLoginCallback ticketLoginCallback, String name, int priority, CaptchaDecorator captchaDecorator) {
        super(name, priority);
        this.callback = ticketLoginCallback;
        this.captchaDecorator = captchaDecorator;
    }

    @Override
    public final void run() {
        this.captchaDecorator.show();
    }
}
