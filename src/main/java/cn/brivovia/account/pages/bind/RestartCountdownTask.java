/*
 * Queued by SendSmsCallback after a successful send. It switches the dialog to SMS input and
 * restarts the countdown at 60.
 */
package cn.brivovia.account.pages.bind;

import cn.brivovia.library.task.PriorityTask;

final class RestartCountdownTask extends PriorityTask {
    final SendSmsCallback callback;

    RestartCountdownTask(SendSmsCallback callback, String name, int priority) {
        super(name, priority);
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.fragment.showCaptchaLayout(false);
        callback.fragment.startCountdown();
    }
}
