/*
 * Queued by SendSmsCallback for result code 180. It switches to SMS input and stops the countdown,
 * which resets it and re-enables resend.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.task.PriorityTask;

final class ShowSmsInputTask extends PriorityTask {
    final SendSmsCallback callback;

    ShowSmsInputTask(SendSmsCallback callback, String name, int priority) {
        super(name, priority);
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.showCaptchaLayout(false);
        callback.fragment.stopCountdown();
    }
}
