/*
 * Handles the update's "exception" event. It records the init state through U3Stats and posts an
 * immediate, high-priority failure notification for the ApolloUpdater reached through the owning
 * CallbackMap.
 */
package cn.brivovia.library.component.browser.webcore;

import android.webkit.ValueCallback;

import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class ExceptionCallback implements ValueCallback {
    final CallbackMap owner;

    ExceptionCallback(CallbackMap callbackMap) {
        this.owner = callbackMap;
    }

    @Override
    public final void onReceiveValue(Object value) {
        U3Stats.reportApolloInitState("");
        // The listeners are handed to TaskExecutor rather than called here, and the notification
        // does nothing if a result was already delivered.
        TaskExecutor.postDelayed(0, new ApolloNotifyTask(owner.owner, "ApolloUpdateHelper[postResultForApollo]", TaskPriority.HIGH, false));
    }
}
