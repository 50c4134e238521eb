package cn.brivovia.account.pages.dialog;

import cn.brivovia.library.task.PriorityTask;

/**
 * Empties forgetPasswordView. It does nothing unless the page is resumed, so a run after the page
 * pauses leaves the view untouched.
 */
final class ClearPasswordTask extends PriorityTask {
    final UcidLoginCallback callback;

    ClearPasswordTask(UcidLoginCallback ucidLoginCallback, String name, int priority) {
        super(name, priority);
        this.callback = ucidLoginCallback;
    }

    @Override
    public final void run() {
        if (this.callback.page.isResumed()) {
            this.callback.page.forgetPasswordView.setText("");
        }
    }
}
