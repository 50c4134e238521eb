/*
 * Runs on the UI thread after a TaskRunner finishes. It hands the task's result to the task's
 * observers, then detaches them so later notifications reach nobody.
 */
package cn.brivovia.im.core.dbhandler;

/**
 * 数据库操作完成后，通知观察者的线程
 */
final class NotifyObserversRunnable implements Runnable {
    
    final TaskRunner owner;
    final Object result;
    
    NotifyObserversRunnable(TaskRunner taskRunner, Object data) {
        owner = taskRunner;
        result = data;
    }
    
    @Override
    public final void run() {
        owner.task.notifyObservers(result);
        owner.task.deleteObservers();
    }
}
