/*
 * Builds WA event keys for crash counters and sends them under the corepv category. Most counters
 * go through reportStat, which tags them with ev_ct ng_crash and adds the given value.
 * reportCrashInit instead counts a plain corepv event without that tag. flushWaMessages pushes
 * queued WA messages only when WA logging is switched on.
 */
package cn.brivovia.framework.monitor.crash3;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaLogSwitch;
import cn.brivovia.library.stat.wa.WaStats;

import com.wa.base.wa.WaEntry;

/**
 * 一般CS统计计数，复用corepv的ng_crash ，只需指定action
 *
 */
public final class CrashStats {

    /**
     * Mutates the caller's key by adding ev_ct before counting, so a key reused later still
     * carries that tag.
     */
    public static void reportStat(WaEventKey waEventKey, int value) {
        waEventKey.putSanitized("ev_ct", "ng_crash");
        WaStats.statCountWithValue("corepv", waEventKey, value);
    }

    /**
     * Both numbers become decimal strings. For example, proc 1, subtype 7 and value 3 add 3 to
     * ng_crash_stat with cs_key 7 and proc_type 1.
     */
    public static void reportProcessCrash(int proc, int subtype, int value) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        WaEventKey waEventKey = WaEventKey.forAction("ng_crash_stat");
        waEventKey.putSanitized("cs_key", String.valueOf(subtype));
        waEventKey.putSanitized("proc_type", String.valueOf(proc));
        reportStat(waEventKey, value);
    }

    public static void reportCrashInit(int proc) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        WaEventKey waEventKey = WaEventKey.forAction("crash_init");
        waEventKey.putSanitized("proc_type", String.valueOf(proc));
        WaStats.statCount("corepv", waEventKey);
    }

    public static void flushWaMessages() {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        // When the WA log switch is off, nothing is handed to WaEntry.
        if (WaLogSwitch.getInstance().enabled) {
            WaEntry.handleMsg(8);
        }
    }

    /**
     * 上报崩溃文件上传结果
     *
     * @param result     上传结果
     * @param resultCode 上传情况的状态码
     */
    public static void reportUploadResult(boolean result, long resultCode) {
        String flag = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        WaEventKey waEventKey = WaEventKey.forAction("crash_upload_res");
        // The boolean is sent as 1 or 0, and resultCode as its decimal text.
        if (result) {
            waEventKey.putSanitized("result", "1");
        } else {
            waEventKey.putSanitized("result", "0");
        }
        waEventKey.putSanitized("resultCode", Long.toString(resultCode));
        // The network type is read from the application-wide NetworkUtil at report time.
        waEventKey.putSanitized("net_type", NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType);
        reportStat(waEventKey, 1);
    }


}
