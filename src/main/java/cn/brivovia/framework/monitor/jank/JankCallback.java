/*
 * Classifies each jank the detector reports by its duration and hands the resulting work to
 * JankMonitor's executor as a bitmask, with a per-kind cap taken from JankMonitor's counters.
 */
package cn.brivovia.framework.monitor.jank;

import cn.brivovia.library.stat.PerformanceStat;

final class JankCallback implements com.uc.crashsdk.jank.JankListener {

    final JankMonitor owner;

    JankCallback(JankMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onJank(com.uc.crashsdk.jank.JankInfo jankStackInfo) {
        if (null != jankStackInfo) {
            int doActionBitMask = 0;

            long duration = jankStackInfo.duration;
            // Under 2000 ms counts as a minor stall (bit 1, capped at 5). 2000 ms or more is
            // reported to JankAnalysis and marked as jank (bit 2, capped at 100).
            if (duration < 2000) {
                if (owner.unJankCount < 5) {
                    doActionBitMask |= 1;
                }
            } else {
                PerformanceStat.getInstance().reportStat("JankAnalysis", duration);
                if (owner.jankCount < 100) {
                    doActionBitMask |= 2;
                }
            }
            // Independent of the check above: with the default 5000 ms timeout, a 6000 ms stall
            // sets bits 2 and 4, giving mask 6.
            if (duration >= owner.anrTimeoutMs) {
                PerformanceStat.getInstance().reportStat("ANRAnalysis", duration);
                if (owner.anrCount < 100) {
                    doActionBitMask |= 4;
                }
            }
            // Nothing is queued when every matching cap has been reached.
            if (0 != doActionBitMask) {
                owner.executor.execute(new JankReportRunnable(this, doActionBitMask, jankStackInfo));
            }
        }
    }
}
