/*
 * Keeps a short list of recently visited forums in recent_visit_forum, newest visit first when
 * read. saveRecentVisit first trims the table by deleting the oldest visit when there are more
 * than nine rows. It then updates the row for the forum id or inserts one if none exists. The
 * method is synchronized, so two saves on the same instance do not interleave the trim and the
 * upsert.
 */
package cn.brivovia.gamemanager.forum.model.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.RecentVisitForum;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

import java.util.ArrayList;
import java.util.List;

public class RecentVisitForumDb extends DbAccessor {

    /**
     * Private constructor bound to the database helper of the application instance.
     */
    private RecentVisitForumDb() {
        super(DatabaseManager.getHelper(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 查询最近浏览的版块记录
     */
    public final List<RecentVisitForum> queryRecentVisits() {

        // Returned empty or partial on error, never null.
        final List<RecentVisitForum> recentForums = new ArrayList<>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadable();
            // SELECT * ties the indexes below to the column order id, fid, game id, visit time.
            cursor = db.rawQuery("SELECT * FROM recent_visit_forum ORDER BY visit_time DESC ", null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    RecentVisitForum recentForum = new RecentVisitForum();
                    // 获取属性
                    recentForum.id = cursor.getInt(0);
                    recentForum.fid = cursor.getInt(1);
                    recentForum.gameId = cursor.getInt(2);
                    // The visit time is read as a long; it is also the sort key.
                    recentForum.visitTime = cursor.getLong(3);

                    recentForums.add(recentForum);

                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return recentForums;
    }

    /**
     * 保存浏览版块记录(每次都只能存/更新一条, 即表中会删除一条再插入新数据)
     */
    public synchronized final long saveRecentVisit(RecentVisitForum forum) {
        // Ends up as the inserted row id, the number of rows updated, or -1 when both steps fail.
        long result = -1;

        // This handle is used only for the count and trim and is not closed here; the upsert opens
        // its own.
        SQLiteDatabase readDb = getWritable();

        Cursor cursor = null;
        try {

            // 先把多余的最老浏览记录删除
            cursor = readDb.rawQuery("SELECT count(*) FROM recent_visit_forum", null);

            if (cursor != null && cursor.moveToFirst()) {
                if (!cursor.isAfterLast()) {
                    int recentCount = cursor.getInt(0);// 当前有多少条

                    // With 10 rows, the oldest is deleted, and saving a new forum brings the count
                    // back to 10. Every row sharing the minimum visit_time is removed, so ties
                    // delete more than one.
                    if (recentCount > 9) { // 超过9条时删除最早的一条记录
                        readDb.execSQL("delete from recent_visit_forum " +
                                "where visit_time=(select min(visit_time) from recent_visit_forum)");
                    }
                }
            }

        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        // Second handle, used for the upsert and closed in the finally block below.
        SQLiteDatabase db = getWritable();
        try {

            final ContentValues values = new ContentValues();
            values.put("fid", forum.fid);
            values.put("game_id", forum.gameId);
            values.put("visit_time", forum.visitTime);

            // 更新, 更新失败则插入, 表示数据库只保留一条当前浏览记录
            // 更新会在哪些情况下失败？如果之前版块没有浏览记录
            int updateCount = db.update("recent_visit_forum", values, "fid=?", new String[]{forum.fid + ""});

            if (updateCount == 0) {
                // Insert returns the new row id or -1, narrowed to int and then widened back to
                // long.
                result = (int) db.insert("recent_visit_forum", null, values);
            } else {
                result = updateCount;
            }

        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            try {
                // A failure to close is logged rather than thrown, so the result is still
                // returned.
                db.close();
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        }
        return result;
    }
}
