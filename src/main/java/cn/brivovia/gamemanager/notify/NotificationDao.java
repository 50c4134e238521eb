/*
 * Reads and writes rows of notifications_tb through the accessor bound to the application's
 * database manager. markAsRead sets status to 1, and queryPendingNotifications returns only rows
 * with status 0, so 0 means pending and 1 means read. All three queries read the same eleven
 * columns in the same order and map them by index onto the NotificationInfo constructor. Every
 * method catches its own exceptions and logs them. On failure a write returns false and a query
 * returns an empty list or null, so callers never see an exception.
 */
package cn.brivovia.gamemanager.notify;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知入库处理
 *
 */
public class NotificationDao extends DbAccessor {

    /**
     * The constructor is private and takes no arguments; it binds the accessor to the database
     * manager obtained from the application singleton.
     */
    private NotificationDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns true as soon as execSQL completes without throwing, even when no row has the given
     * code, because execSQL reports no affected-row count.
     */
    public final boolean markAsRead(int code) {
        boolean result = false;
        SQLiteDatabase db = getWritable();

        try {
            StringBuilder builderMsg = new StringBuilder();
            // The int code is appended directly into the statement, so no binding is needed for
            // it; status 1 is what removes the row from queryPendingNotifications.
            builderMsg.append( "UPDATE notifications_tb SET status=1 WHERE code=");
            builderMsg.append(code);
            db.execSQL(builderMsg.toString());

            result = true;
        } catch (Exception e) {
            StatLogger.error(e);
        }

        return result;
    }

    /**
     * Overwrites every column of the row matching code and returns true when the statement runs
     * without throwing, whether or not a row matched. Numeric columns are written into the SQL
     * text and the five string columns are bound.
     */
    public final boolean updateNotification(int code, int type, String title, String content,
                                                long show_time, String url,
                                                int status, long valid_start, long valid_end,
                                                String show_start, String show_end) {
        boolean result = false;

        SQLiteDatabase db = getWritable();
        try {

            // The five '?' placeholders appear in the order title, content, url, show_start,
            // show_end, which must match the order of the bound argument array; reordering either
            // side writes values into the wrong columns.
            StringBuilder builderMsg = new StringBuilder();
            builderMsg.append("UPDATE notifications_tb SET type=");
            builderMsg.append(type).append(" , title=?");
            builderMsg.append(" , content=?").append(" , show_time=");
            builderMsg.append(show_time).append(" , url=?");
            builderMsg.append(" , status=");
            builderMsg.append(status).append(" , valid_start=");
            builderMsg.append(valid_start).append(" , valid_end=");
            builderMsg.append(valid_end).append(" , show_start=?");
            builderMsg.append(" , show_end=?");
            builderMsg.append(" WHERE code=");
            builderMsg.append(code);
            // 文本字段通过参数绑定写入
            db.execSQL(builderMsg.toString(), new Object[]{title, content,
                    url, show_start, show_end});
            result = true;
        } catch (Exception e) {
            StatLogger.error(e);
        }

        return result;
    }


    /**
     * Returns every row whose status is 0, in the order the database yields them, or an empty list
     * when there are none.
     */
    public final List<NotificationInfo> queryPendingNotifications() {
        List<NotificationInfo> notifyList = new ArrayList<NotificationInfo>();
        SQLiteDatabase db = getReadable();

        Cursor cursor = null;
        try {
            StringBuilder sqlBuild = new StringBuilder();
            sqlBuild.append("SELECT code, type, title, content, show_time, url, status, ");
            sqlBuild.append("valid_start, valid_end, show_start, show_end");
            sqlBuild.append(" FROM notifications_tb WHERE status=0 ");
            cursor = db.rawQuery(sqlBuild.toString(), null);
            if (cursor.moveToFirst()) {
                // Walks the cursor from the first row to past-the-last. Each row becomes a
                // NotificationInfo whose constructor arguments follow the SELECT column order: 0
                // code, 1 type, through 10 show_end.
                while (!cursor.isAfterLast()) {
                    NotificationInfo info = new NotificationInfo(
                            cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                            cursor.getString(3), cursor.getLong(4),
                            cursor.getString(5), cursor.getInt(6),
                            cursor.getLong(7), cursor.getLong(8),
                            cursor.getString(9), cursor.getString(10));
                    notifyList.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // If a row fails mid-way, the rows already added stay in the returned list, so a
            // partial result is possible.
            StatLogger.error(e);
        } finally {
            // The cursor is closed in finally so it is released on success, on an empty result,
            // and after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return notifyList;
    }

    /**
     * Reads the first row with the given code and returns null when there is no such row or the
     * query throws.
     */
    public final NotificationInfo queryNotificationByCode(int notifyCode) {
        SQLiteDatabase db = getReadable();
        NotificationInfo info = null;

        Cursor cursor = null;
        try {
            StringBuilder sqlBuild = new StringBuilder();
            sqlBuild.append("SELECT code, type, title, content, show_time, url, status, valid_start, valid_end, show_start, show_end");
            sqlBuild.append(" FROM notifications_tb WHERE code=");
            sqlBuild.append(notifyCode).append(" ");
            cursor = db.rawQuery(sqlBuild.toString(), null);
            // Only the first matching row is used; any further rows with the same code are
            // ignored.
            if (cursor.moveToFirst()) {
                info = new NotificationInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getString(5), cursor.getInt(6), cursor.getLong(7), cursor.getLong(8),
                        cursor.getString(9), cursor.getString(10));
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return info;
    }

    /**
     * Same mapping as queryPendingNotifications but without a status filter, so read (status 1)
     * rows are included too.
     */
    public final List<NotificationInfo> queryAllNotifications() {
        List<NotificationInfo> list = new ArrayList<NotificationInfo>();
        SQLiteDatabase db = getReadable();

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT code, type, title, content, show_time, url, status, valid_start, valid_end, show_start, show_end FROM notifications_tb", null);
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    NotificationInfo info = new NotificationInfo(
                            cursor.getInt(0),cursor.getInt(1), cursor.getString(2),
                            cursor.getString(3), cursor.getLong(4), cursor.getString(5),
                            cursor.getInt(6), cursor.getLong(7), cursor.getLong(8),
                            cursor.getString(9), cursor.getString(10));
                    list.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }
}
