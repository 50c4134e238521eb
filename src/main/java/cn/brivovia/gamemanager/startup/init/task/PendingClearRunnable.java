/*
 * Runnable posted by flushPending that empties the manager's pendingCallbacks list when it runs.
 */
package cn.brivovia.gamemanager.startup.init.task;

final class PendingClearRunnable implements Runnable {
    final IpcInitManager owner;

    PendingClearRunnable(IpcInitManager owner) {
        this.owner = owner;
    }

    public final void run() {
        for (Object o : owner.pendingCallbacks) {
        }
        owner.pendingCallbacks.clear();
    }
}
