/*
 * Stores and reads user-behavior StatRecord rows through a content provider at behaviorUri, using
 * the application context. insert adds one row, query turns matching rows back into records, and
 * the two delete methods remove rows by id list or by age. Each method catches failures, logs them
 * through StatLogger and returns a neutral value instead of throwing.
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
 * 用户行为统计的ContentProvider帮助类
 */
public class BehaviorStatStore {
    public static final Uri behaviorUri = Uri.parse("content://jiuyou.lt.privider/behavior_stat");

    private Context context;

    /**
     * No factory is declared here and the constructor is private, so an instance must be built
     * reflectively, as InstanceCache.getOrCreate can do.
     */
    private BehaviorStatStore() {
        this.context = BrivoViaClientApplication.getInstance();
    }

    /**
     * 将一个用户行为日志保存到数据库
     */
    public final long insert(StatRecord record) {
        // Returns 1 when the provider hands back a row Uri, and -1 when it returns null or the
        // insert throws, including running out of memory on large data.
        long result = -1L;
        try {
            ContentValues cv = new ContentValues();
            cv.put("data", record.data);
            cv.put("priority", record.priority);
            cv.put("insert_time", record.time);
            cv.put("extend1", record.extraInt);
            cv.put("extend2", record.extraString);

            Uri ret = context.getContentResolver().insert(behaviorUri, cv);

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
     * 查询用户行为日志
     */
    public final List<StatRecord> query(String where, String[] args) {
        List<StatRecord> records = new ArrayList<StatRecord>();
        Cursor c = null;
        try {
            // A null projection returns every column, and the loop reads them by position, so it
            // relies on the order _id, data, priority, insert_time, extend1, extend2; an empty
            // result or any error yields an empty list.
            c = context.getContentResolver().query(behaviorUri, null, where, args, null);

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
     * 根据ids删除用户行为日志
     */
    public final int deleteByIds(String ids) {
        int result = 0;
        try {
            // ids is appended after "_id in " unchanged, so the caller must pass a parenthesised
            // list such as "(3,7)"; the number of deleted rows is returned, or 0 on failure.
            result = context.getContentResolver().delete(behaviorUri, "_id in " + ids, null);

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
            // For timestamp 5000 the selection is "insert_time<5000", which removes rows inserted
            // strictly before it.
            sb.append("insert_time<").append(timestamp);

            result = context.getContentResolver().delete(behaviorUri, sb.toString(), null);

            StatLogger.debug("%s result: %d", "Stat#", result);
        } catch (Exception e) {
            StatLogger.warn(e);
            result = 0;
        }
        return result;
    }

}
