/*
 * Does the reporting work chosen by JankCallback's bitmask, as a task submitted to the executor.
 * Each set bit sends a ctPerf act_jank_rate event with its jank level, raises the matching
 * JankMonitor counter and saves it to preferences so the caps persist. Bits are handled
 * independently, so mask 6 produces two events, at levels 1 and 2.
 */
package cn.brivovia.framework.monitor.jank;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.FileUtil;

import java.io.File;

final class JankReportRunnable implements Runnable {

    final JankCallback owner;

    final int flags;

    final com.uc.crashsdk.jank.JankInfo jankInfo;

    JankReportRunnable(JankCallback owner, int flags, com.uc.crashsdk.jank.JankInfo jankInfo) {
        this.owner = owner;
        this.flags = flags;
        this.jankInfo = jankInfo;
    }

    @Override
    public final void run() {
        // Bit 1, a minor stall: jank_level 0 and prefs_key_un_jank_num.
        if ((flags & 1) > 0) {
            WaEventBody body = WaEventBody.forAction("act_jank_rate");
            body.putSanitized("jank_level", "0");
            WaStats.statEvent("ctPerf", body);
            owner.owner.unJankCount++;
            PrefManager.getInstance().getPrefs().putInt("prefs_key_un_jank_num", owner.owner.unJankCount);
        }
        // Bit 2, a jank of 2000 ms or more: level 1, plus a text dump of the jank info.
        if ((flags & 2) > 0) {
            WaEventBody body = WaEventBody.forAction("act_jank_rate");
            body.putSanitized("jank_level", "1");
            WaStats.statEvent("ctPerf", body);
            owner.owner.jankCount++;
            PrefManager.getInstance().getPrefs().putInt("prefs_key_jank_num", owner.owner.jankCount);
            File jankDir = AppUtils.getJankPointDir(BrivoViaClientApplication.getInstance());
            // Without the jank directory only the dump is skipped; the event and counter are
            // already recorded.
            if (jankDir.exists()) {
                StringBuffer sbLog = new StringBuffer("");
                sbLog.append("Jank Point: ").append(jankInfo.toString()).append("\n");
                FileUtil.writeText(jankDir.getPath() + "/jank_point.stacktrace", sbLog.toString());
            }
        }
        // Bit 4, a stall at or above anrTimeoutMs: level 2 and prefs_key_anr_num.
        if ((flags & 4) > 0) {
            WaEventBody body = WaEventBody.forAction("act_jank_rate");
            body.putSanitized("jank_level", "2");
            WaStats.statEvent("ctPerf", body);
            owner.owner.anrCount++;
            PrefManager.getInstance().getPrefs().putInt("prefs_key_anr_num", owner.owner.anrCount);
        }
    }
}
