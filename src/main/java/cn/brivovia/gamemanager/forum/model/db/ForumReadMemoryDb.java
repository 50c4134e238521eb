/*
 * Keeps per-thread reading positions (post, top, last time, next-page flag) in
 * forum_read_memory_tb. saveReadMemory writes a row with INSERT OR REPLACE, queryReadMemories
 * lists rows with optional thread and user filters, and deleteReadMemory removes a thread's rows.
 * Every method opens a database handle and closes it in finally, logging any exception.
 */
package cn.brivovia.gamemanager.forum.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReadMemory;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ForumReadMemoryDb extends DbAccessor {

    /**
     * Private constructor bound to the database helper of the application instance.
     */
    private ForumReadMemoryDb() {
        super(DatabaseManager.getHelper(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 查询所有读取记录
     *
     * @param tid  如果>0, 则作为查询条件, 否则不作为查询条件
     * @param ucId 如果>0, 则作为查询条件, 否则不作为查询条件
     */
    public final List<ForumReadMemory> queryReadMemories(int tid, int ucId) {

        // The list is returned even on error, so callers get an empty or partial list rather than
        // null.
        final List<ForumReadMemory> readMemories = new ArrayList<>();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = getReadable();
            StringBuilder sb = ToastUtil.obtainStringBuilder();
            sb.append("SELECT tid, pid, top, last_time, uc_id, has_next_page FROM forum_read_memory_tb");

            // 构建查询条件
            if (tid > 0 || ucId > 0) {
                sb.append(" where ");
                if (tid > 0) { // 大于0才需要设置
                    sb.append(" tid=").append(tid);
                }
                if (ucId > 0) { // 大于0才需要设置
                    if (tid > 0) {
                        sb.append(" and ");
                    }
                    sb.append(" uc_id=").append(ucId);
                }
            }

            // Rows with the highest thread id come first.
            sb.append(" ORDER BY tid DESC");

            cursor = db.rawQuery(sb.toString(), null);
            // moveToFirst is false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ForumReadMemory readMemory = new ForumReadMemory();
                    // 获取属性
                    readMemory.tid = cursor.getInt(0);
                    readMemory.pid = cursor.getInt(1);
                    readMemory.top = cursor.getInt(2);
                    readMemory.lastTime = cursor.getLong(3);
                    readMemory.ucId = cursor.getInt(4);
                    // The flag is read as an int, as it was written.
                    readMemory.hasNextPage = cursor.getInt(5);

                    readMemories.add(readMemory);

                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return readMemories;
    }

    /**
     * 保存阅读记录
     */
    public final boolean saveReadMemory(ForumReadMemory forumReadMemory) {
        // Stays true unless building or running the statement throws.
        boolean result = true;
        // Opened outside the try, so a failure to open reaches the caller. Once it is open, the
        // finally block always closes it.
        SQLiteDatabase db = getWritable();
        try {
            StringBuilder sb = ToastUtil.obtainStringBuilder();
            // INSERT OR REPLACE overwrites a row that conflicts on the table's unique or primary
            // key instead of failing. Every value is appended as a number.
            sb.append("INSERT OR REPLACE INTO forum_read_memory_tb")
                    .append(" (tid, pid, top, last_time, uc_id, has_next_page)")
                    .append(" VALUES (")
                    .append(forumReadMemory.tid).append(", ")
                    .append(forumReadMemory.pid).append(", ")
                    .append(forumReadMemory.top).append(", ")
                    .append(forumReadMemory.lastTime).append(", ")
                    .append(forumReadMemory.ucId).append(", ")
                    .append(forumReadMemory.hasNextPage)
                    .append(")");
            // execSQL reports nothing back, so the result cannot tell an insert from a replace.
            db.execSQL(sb.toString());
        } catch (Exception e) {
            result = false;
            StatLogger.logError(e);
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * 删除一条浏览记录
     *
     * @return 返回删除记录的条数
     */
    public final int deleteReadMemory(int tid) {
        // Remains -1 if the delete throws.
        int result = -1;
        SQLiteDatabase db = getWritable();
        try {
            // Deletes the rows for this thread for all users, because uc_id is not part of the
            // condition.
            result = db.delete("forum_read_memory_tb", "tid=" + tid, null);
        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            db.close();
        }
        return result;
    }

}
