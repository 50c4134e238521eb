/*
 * Runnable that reaches the edit fragment through the outer publish listener, clears its draft,
 * and then calls its onBackPressed.
 */
package cn.brivovia.gamemanager.forum.fragment;

final class ScheduledBackRunnable implements Runnable {
    final ForumEditFragment.PublishListener outer;

    ScheduledBackRunnable(ForumEditFragment.PublishListener listener) {
        this.outer = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ForumEditFragment.clearDraft(this.outer.fragment);
        this.outer.fragment.onBackPressed();
    }
}
