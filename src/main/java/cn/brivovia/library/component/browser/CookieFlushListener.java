/*
 * Runs when the UC core finishes loading and hands each cookie operation queued in
 * CookieOperationQueue to TaskExecutor as a high priority CookieOperationTask. It then empties the
 * queue so no operation is submitted twice.
 */
package cn.brivovia.library.component.browser;

import cn.brivovia.library.component.browser.webcore.UCCoreLoader;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class CookieFlushListener implements UCCoreLoader.LoadListener {
    @Override
    public final void onLoaded() {
        for (BridgeMessage op : CookieOperationQueue.pendingOperations) {
            TaskExecutor.execute(new CookieOperationTask("WebViewState[executeCachedOperations]", TaskPriority.HIGH, op));
        }

        CookieOperationQueue.pendingOperations.clear();
    }
}
