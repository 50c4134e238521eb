/*
 * Wraps one cookie operation as a named, prioritised task for TaskExecutor; running it calls
 * CookieOperationQueue.executeCookieOperation and discards the null result.
 */
package cn.brivovia.library.component.browser;

import cn.brivovia.library.task.PriorityTask;

final class CookieOperationTask extends PriorityTask {
    final BridgeMessage operation;

    CookieOperationTask(String name, int priority, BridgeMessage operation) {
        super(name, priority);
        this.operation = operation;
    }

    @Override
    public final void run() {
        CookieOperationQueue.executeCookieOperation(this.operation);
    }
}
