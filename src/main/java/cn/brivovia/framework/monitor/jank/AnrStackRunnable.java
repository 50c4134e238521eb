/*
 * Appends one ANR stack trace to anr_trace.stacktrace in the ANR trace directory. It then
 * increments anrStackCount on the callback's owner and stores it under prefs_key_anr_stack_num, so
 * the count survives restarts until JankStartRunnable resets it.
 */
package cn.brivovia.framework.monitor.jank;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.FileUtil;

import java.io.File;

final class AnrStackRunnable implements Runnable {

    final AnrCallback owner;

    final String stackTrace;

    AnrStackRunnable(AnrCallback owner, String stackTrace) {
        this.owner = owner;
        this.stackTrace = stackTrace;
    }

    @Override
    public final void run() {
        File anrDir = AppUtils.getAnrTraceDir(BrivoViaClientApplication.getInstance());
        // If the directory is missing, the trace is dropped but the counter still increases.
        if (anrDir.exists()) {
            FileUtil.appendText(anrDir.getPath() + "/anr_trace.stacktrace", stackTrace);
        }
        // The preference receives the in-memory value right after the increment.
        owner.owner.anrStackCount++;
        PrefManager.getInstance().getPrefs().putInt("prefs_key_anr_stack_num", owner.owner.anrStackCount);
    }
}
