/*
 * Keeps general statistics records in the content provider at statUri, with the same row layout
 * and error handling as the behavior store. It supports insert, query by selection, and deletion
 * by id list or by age, and each method catches and logs failures through StatLogger instead of
 * throwing.
 */
package cn.brivovia.library.stat.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计日志的ContentProvider帮助类
 */
public class StatStore {
    public static final Uri statUri = Uri.parse("content://jiuyou.lt.privider/stat");

    private Context context;

    /**
     * The constructor is private, so this is reachable only reflectively; the application context
     * is captured once and used for all provider calls.
     */
    private StatStore() {
        this.context = BrivoViaClientApplication.getInstance();
    }

    /**
     * 将一个统计日志保存到数据库
     */
    public final long insert(StatRecord record) {
        // The result is 1 only when the provider returns a non-null Uri; any thrown exception or
        // out-of-memory error leaves it at -1.
        long result = -1L;
        try {
            ContentValues cv = new ContentValues();
            cv.put("data", record.data);
            cv.put("priority", record.priority);
            cv.put("insert_time", record.time);
            cv.put("extend1", record.extraInt);
            cv.put("extend2", record.extraString);

            Uri ret = context.getContentResolver().insert(statUri, cv);

            StatLogger.debug("%s result: %s", "Stat#", ret);
            if (ret != null) {
                result = 1;
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        } catch (OutOfMemoryError e2) {
            StatLogger.warn(e2);
        }
        return result;
    }

    /**
     * 查询统计日志
     */
    public final List<StatRecord> query(String where, String[] args) {
        List<StatRecord> records = new ArrayList<StatRecord>();
        Cursor c = null;
        try {
            // Columns are read by index from a full-row query in the order _id, data, priority,
            // insert_time, extend1, extend2; no match or a failure returns an empty list, and the
            // finally block closes the cursor in every case.
            c = context.getContentResolver().query(statUri, null, where, args, null);

            if (c != null && c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    int id = c.getInt(0);
                    byte[] data = c.getBlob(1);
                    int priority = c.getInt(2);
                    long insertTime = c.getLong(3);
                    int extraInt = c.getInt(4);
                    String extraString = c.getString(5);
                    StatRecord r = new StatRecord(id, data, priority, insertTime, extraInt, extraString);
                    records.add(r);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return records;
    }

    /**
     * 根据ids删除统计日志
     */
    public final int deleteByIds(String ids) {
        int result = 0;
        try {
            // The caller supplies the parenthesised id list, e.g. "(1,2)" gives "_id in (1,2)";
            // failures return 0.
            result = context.getContentResolver().delete(statUri, "_id in " + ids, null);

            StatLogger.debug("%s result: %d", "Stat#", result);
        } catch (Exception e) {
            StatLogger.warn(e);
            result = 0;
        }
        return result;
    }

    /**
     * 删除timestamp之前的数据
     */
    public final int deleteBefore(long timestamp) {
        int result = 0;
        try {
            StringBuilder sb = new StringBuilder();
            // Rows whose insert_time is below the given value are deleted, e.g. 5000 yields the
            // selection "insert_time<5000".
            sb.append("insert_time<").append(timestamp);

            result = context.getContentResolver().delete(statUri, sb.toString(), null);

            StatLogger.debug("%s result: %d", "Stat#", result);
        } catch (Exception e) {
            StatLogger.warn(e);
            result = 0;
        }
        return result;
    }

}
