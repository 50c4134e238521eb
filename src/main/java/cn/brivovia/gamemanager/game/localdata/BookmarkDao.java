/*
 * Stores bookmarks in the bookmarks table and identifies each by a url_hash computed from the raw
 * URL, not from the stored escaped text. Adding inserts a row and skips it on a constraint
 * conflict; removing and checking both find the row by that hash, so they must get the same URL
 * that was used when adding. Errors are logged and turned into -1 or false.
 */
package cn.brivovia.gamemanager.game.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;
import cn.brivovia.library.util.ToastUtil;

/**
 * 书签管理类
 */
public class BookmarkDao extends DbAccessor {

    private BookmarkDao() {
        // Private constructor; BookmarkChecker gets the shared instance through
        // InstanceCache.getOrCreate.
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 添加书签
     *
     * @return int localId
     */
    public final int addBookmark(String title, String url) {
        int retId = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues cv = new ContentValues();
            String escapedTitle = ToastUtil.escape(title);
            String escapedUrl = ToastUtil.escape(url);
            // The hash is taken from the unescaped url, so it equals the value hasBookmark and
            // removeBookmark compute for the same input.
            String urlHash = ToastUtil.computeHash(url);
            cv.put("title", escapedTitle);
            cv.put("url", escapedUrl);
            cv.put("url_hash", urlHash);
            // With CONFLICT_IGNORE a conflicting row is skipped instead of raising an error, and
            // the call then returns -1; the row id is cast to int.
            retId = (int) db.insertWithOnConflict("bookmarks", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return retId;
    }

    public final int addBookmark(BookmarkItem item) {
        int retId = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues cv = new ContentValues();
            String title = ToastUtil.escape(item.title);
            String url = ToastUtil.escape(item.url);
            // Same hash rule as the two-argument overload; the game id, game name and logo are
            // escaped and stored as well.
            String urlHash = ToastUtil.computeHash(item.url);
            String id = ToastUtil.escape(item.gameId);
            String name = ToastUtil.escape(item.gameName);
            String logo = ToastUtil.escape(item.logo);

            cv.put("title", title);
            cv.put("url", url);
            cv.put("url_hash", urlHash);
            cv.put("game_id", id);
            cv.put("game_name", name);
            cv.put("logo", logo);
            retId = (int) db.insertWithOnConflict("bookmarks", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return retId;
    }

    /**
     * 删除书签
     *
     * @return 被删除的书签的localId，若无被删除的元素，返回 -1
     */
    public final int removeBookmark(String url) {

        int retId = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritable();
            String urlHash = ToastUtil.computeHash(url);
            String query = "SELECT _id FROM bookmarks WHERE url_hash='" + urlHash + "'";
            cursor = db.rawQuery(query, null);
            // Only the first row with this hash is taken, and its _id is then used to delete
            // exactly that one row.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                retId = cursor.getInt(0);
                db.execSQL("DELETE FROM bookmarks WHERE _id =" + retId);
                // Returning inside try still runs finally, so the cursor is closed on this path
                // too.
                return retId;
            }
        } catch (Exception e) {
            StatLogger.error(e);
            retId = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retId;
    }

    /**
     * 根据URL判断书签是否存在
     */
    public final boolean hasBookmark(String url) {
        boolean hasExist = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadable();
            String urlHash = ToastUtil.computeHash(url);
            String query = "SELECT 1 FROM bookmarks WHERE url_hash='" + urlHash + "'";
            cursor = db.rawQuery(query, null);
            // Any matching row means the bookmark exists; no row leaves the result false.
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                hasExist = true;
                return hasExist;
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return hasExist;
    }

}
