/*
 * Starts the statistics setup after its dependencies, reads feature and debug flags, and finally
 * launches behavior statistics on a new thread.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.stat.behavior.BehaviorStatRunnable;
import cn.brivovia.library.stat.log.StatLogger;

public final class StatsInitTask extends BaseInitTask {
    public static StatsInitTask instance;

    /**
     * The crash monitor, preferences and app config tasks are started first so they are running
     * before this task's own start sequence in super.start.
     */
    @Override
    public final void start(Context context) {
        CrashMonitorInitTask.getInstance().start(context);
        PrefManager.getInstance().start(context);
        AppConfigInit.getInstance().start(context);
        super.start(context);
    }

    @Override
    protected final void onPrepare(final Context context) {
        String strictModeKey = ImFeatureFlags.strictModeKey;
        ImFeatureFlags.isTestEnabled();
    }

    @Override
    protected final void onExecute(final Context context) {
        StatLogger.isDebug();
    }

    @Override
    protected final void onFinish(final Context context) {
        new Thread(new BehaviorStatRunnable()).start();
    }
}
