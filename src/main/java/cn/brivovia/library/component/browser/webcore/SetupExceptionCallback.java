/*
 * Handles the setup task's "exception" event. It first posts an immediate load result, so
 * listeners do not wait for the 20-second fallback. It then reports the shortened exception
 * message and the device ABIs as an init failure.
 */
package cn.brivovia.library.component.browser.webcore;

import android.webkit.ValueCallback;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import com.uc.webview.export.utility.SetupTask;

final class SetupExceptionCallback implements ValueCallback {
    final UCCoreLoader loader;

    SetupExceptionCallback(UCCoreLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The event value is expected to be the SetupTask; any other type throws
        // ClassCastException before the result is posted.
        SetupTask setupTask = (SetupTask) value;
        TaskExecutor.postDelayed(0, new PostResultTask(this.loader, "UCCoreWrap[postResult]", TaskPriority.HIGH));
        // Stays empty when the task holds no exception; a null message from getMessage passes
        // through as null.
        String exceptionMsg = "";
        if (setupTask.getException() != null) {
            exceptionMsg = setupTask.getException().getMessage();
            // Messages longer than 20 characters are cut to their first 19, so a 30-character
            // message becomes 19 characters, while one of exactly 20 is kept whole.
            if (exceptionMsg != null && exceptionMsg.length() > 20) {
                exceptionMsg = exceptionMsg.subSequence(0, 19).toString();
            }
        }
        String str = ImFeatureFlags.u3CoreKey;
        boolean testEnabled = ImFeatureFlags.isTestEnabled();
        // needsInit is true unless the saved SDK sequence equals the current core build time.
        U3Stats.reportInitFailure(this.loader.needsInit(), exceptionMsg, UCCoreLoader.getSupportedAbis());
        U3Stats.reportAbis(false, UCCoreLoader.getSupportedAbis());
        String str2 = ImFeatureFlags.u3CoreKey;
        boolean testEnabled2 = ImFeatureFlags.isTestEnabled();
    }
}
