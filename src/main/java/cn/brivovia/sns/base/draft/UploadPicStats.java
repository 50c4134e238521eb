/*
 * Collects one statistics event per image upload, keyed by the start time the upload action passes
 * in. init must run first: before it, and after clear, startStat and finishStat do nothing.
 * startStat opens a record with its own start time and network type; finishStat adds the result
 * code and elapsed time and sends the event through WaStats. All methods are synchronized on the
 * single instance held in Holder.
 */
package cn.brivovia.sns.base.draft;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传图片请求统计类
 */
public final class UploadPicStats {

    private Map<Long, StatRecord> records;

    private UploadPicStats() {
    }

    public final synchronized void init() {
        if (records == null) {
            records = new HashMap<>();
        }
    }

    public final synchronized void startStat(long taskStartTime) {
        // A second startStat with a key already present is ignored, so two uploads started in the
        // same millisecond share one record.
        if (records != null && !records.containsKey(taskStartTime)) {

            StatRecord r = new StatRecord();

            // The clock is read again here, so the duration is measured from record creation, not
            // from the key value.
            r.startTime = System.currentTimeMillis();
            r.stat = WaEventBody.forAction("topic_pic_upload_stat");

            putLong(r.stat, "start_time", r.startTime);
            putString(r.stat, "net_ev", NetworkUtil.getInstance(
                    BrivoViaClientApplication.getInstance()).networkType);

            records.put(taskStartTime, r);
        }
    }

    private synchronized void putString(WaEventBody stat, String key, String value) {
        if (stat != null && key != null) {
            stat.putSanitized(key, value);
        }
    }

    private synchronized void putInt(WaEventBody stat, String key, int value) {
        putString(stat, key, String.valueOf(value));
    }

    private synchronized void putLong(WaEventBody stat, String key, long value) {
        putString(stat, key, String.valueOf(value));
    }

    public final synchronized void finishStat(long taskStartTime, int result) {
        if (records != null) {
            // A record stays in the map after its event is sent; only clear drops records.
            StatRecord r = records.get(taskStartTime);
            if (r != null) {
                putInt(r.stat, "result", result);
                // 任务耗时
                long taskTimeConsuming = System.currentTimeMillis() - r.startTime;
                putLong(r.stat, "task_time_consuming", taskTimeConsuming);
                if (r.stat != null) {
                    WaStats.statEvent("ctGuild", r.stat);
                }
            }
        }
    }

    public final synchronized void clear() {
        // records becomes null, so startStat and finishStat do nothing until init runs again.
        records.clear();
        records = null;
    }

    final class StatRecord {
        long startTime;
        WaEventBody stat;
    }

    static final class Holder {
        static final UploadPicStats instance = new UploadPicStats();
    }
}
