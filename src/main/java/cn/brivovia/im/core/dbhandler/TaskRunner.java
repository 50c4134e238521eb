/*
 * Runs an ObservableTask's action on the thread that executes this runner, then posts the result
 * to the UI thread, where NotifyObserversRunnable notifies the observers.
 */
package cn.brivovia.im.core.dbhandler;

/**
 * 数据库操作线程
 */
final class TaskRunner implements Runnable {
    
    final DbEventHandler owner;
    final DbEventHandler.ObservableTask task;
    
    TaskRunner(DbEventHandler handler, DbEventHandler.ObservableTask task) {
        owner = handler;
        this.task = task;
    }

    @Override
    public final void run() {
        Object data = this.task.runCallback();
        owner.context.runOnUiThread(new NotifyObserversRunnable(this, data));
    }
}
