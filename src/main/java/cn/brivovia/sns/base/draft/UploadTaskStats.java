/*
 * Builds a single statistics event for a whole batch upload task, kept on the singleton in Holder.
 * start opens the event with its time and network type, endPretreatment adds elapsed time at that
 * point, and finish adds the result and total time, sends it through WaStats and resets. Any put
 * or finish without a preceding start writes nothing, because stat is null.
 */
package cn.brivovia.sns.base.draft;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

/**
 * 上传任务的统计信息
 */
public final class UploadTaskStats {

    private WaEventBody stat;

    private TaskRecord record;

    private UploadTaskStats() {
    }

    public final synchronized void start() {
        record = new TaskRecord();
        record.startTime = System.currentTimeMillis();

        stat = WaEventBody.forAction("topic_pics_upload_task_stat");

        // task_id is read from the clock again, so it may differ slightly from start_time.
        putLong("task_id", System.currentTimeMillis());
        putLong("start_time", record.startTime);
        putString("net_ev", NetworkUtil.getInstance(
                BrivoViaClientApplication.getInstance()).networkType);
    }

    public final synchronized void endPretreatment() {
        if (record != null) {
            putLong("pretreatment_time", System.currentTimeMillis() - record.startTime);
        }
    }

    private synchronized void putString(String key, String value) {
        if (stat != null && key != null) {
            stat.putSanitized(key, value);
        }
    }

    public final synchronized void putInt(String key, int value) {
        putString(key, String.valueOf(value));
    }

    private synchronized void putLong(String key, long value) {
        putString(key, String.valueOf(value));
    }

    public final synchronized void finish(int result) {
        putInt("result", result);

        if (record != null) {
            // 任务耗时
            putLong("task_time_consuming", System.currentTimeMillis() - record.startTime);
        }

        if (stat != null) {
            WaStats.statEvent("ctGuild", stat);
        }

        // Clearing both fields makes later puts and a repeated finish write and send nothing until
        // the next start.
        reset();
    }

    private synchronized void reset() {
        record = null;
        stat = null;
    }

    final class TaskRecord {
        long startTime;
    }

    static final class Holder {
        static final UploadTaskStats instance = new UploadTaskStats();
    }
}
