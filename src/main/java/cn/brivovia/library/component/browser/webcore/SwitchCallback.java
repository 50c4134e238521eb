/*
 * Handles the setup task's "switch" event, treated as a successful core load. It posts the load
 * result at once and turns startTime into the setup duration. It reports that duration, the
 * first-load flag and the ABIs, then starts the player update through loadCore.
 */
package cn.brivovia.library.component.browser.webcore;

import android.content.Context;
import android.webkit.ValueCallback;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class SwitchCallback implements ValueCallback {
    final UCCoreLoader loader;
    final Context context;

    SwitchCallback(UCCoreLoader loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The result is posted before the statistics, so the listeners are not held back by
        // reporting.
        TaskExecutor.postDelayed(0, new PostResultTask(this.loader, "UCCoreWrap[postResult]", TaskPriority.HIGH));
        // From here startTime holds the milliseconds elapsed since SetupStarter ran: a start at
        // 1000 and a switch at 4500 give 3500.
        this.loader.startTime = System.currentTimeMillis() - this.loader.startTime;
        String str = ImFeatureFlags.u3CoreKey;
        boolean testEnabled = ImFeatureFlags.isTestEnabled();
        long j = this.loader.startTime;
        boolean needsInit = this.loader.needsInit();
        WaEventBody with = WaEventBody.forAction("u3_init");
        with.putSanitized("", String.valueOf(j));
        // "first" is true unless the stored SDK sequence equals the current core build time.
        with.putSanitized("first", String.valueOf(needsInit));
        U3Stats.reportWithExtras(with);
        U3Stats.reportAbis(true, UCCoreLoader.getSupportedAbis());
        // The player update, with its 20-second ApolloUpdater timeout, begins only after the core
        // has switched.
        this.loader.loadCore(this.context);
    }
}
