/*
 * When posted, runs the owning delayed action's perform step, unless the action was marked
 * cancelled before the post ran.
 */
package cn.brivovia.im.biz.chat;

final class DelayedActionRunnable implements Runnable {
    final ChatPanel.DelayedAction owner;

    DelayedActionRunnable(ChatPanel.DelayedAction delayedAction) {
        this.owner = delayedAction;
    }

    @Override
    public final void run() {
        if (!this.owner.cancelled) {
            this.owner.perform();
        }
    }
}
