/*
 * Reads and writes rows of the book_gifts table through the database that DbAccessor wraps,
 * turning rows into BookGiftInfo objects and back. The two readers build each object from columns
 * by position 0 to 9, while the writer names its columns, so the table's column order must match
 * BookGiftInfo's constructor order. Every method catches its own exceptions, logs them and returns
 * a fallback: an empty or partial list, null, -1 or 0.
 */
package cn.brivovia.gamemanager.game.localdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.model.BookGiftInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

import java.util.ArrayList;
import java.util.List;

public class BookGiftDao extends DbAccessor {

    private BookGiftDao() {
        // Private, so other classes cannot create instances with new; the accessor is bound to the
        // shared DatabaseManager of the application.
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    public final List<BookGiftInfo> getAllGifts() {
        List<BookGiftInfo> result = new ArrayList<BookGiftInfo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadable();
            // Null columns select every column; rows sort by expired descending, then by _id
            // descending, so among rows with the same expired value the highest _id comes first.
            cursor = database.query("book_gifts", null, null, null, null, null, "expired DESC, _id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // Columns are read by index, not by name, so reordering the table's columns
                    // would shift values into the wrong constructor arguments.
                    result.add(new BookGiftInfo(
                            cursor.getInt(0),
                            cursor.getLong(1),
                            cursor.getInt(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.getString(6),
                            cursor.getString(7),
                            cursor.getInt(8),
                            cursor.getLong(9)
                    ));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the rows already added, so the caller can get a
            // partial list rather than an empty one.
            StatLogger.error(e);
        } finally {
            // Closed in finally so the cursor is released on the normal path and after an
            // exception alike.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * where and whereArgs go straight to query, e.g. where "gift_id=?" with whereArgs {"42"}; only
     * the first matching row is used, and null means no match or an error.
     */
    public final BookGiftInfo findGift(String where, String[] whereArgs) {
        BookGiftInfo result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadable();
            cursor = database.query("book_gifts", null, where, whereArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = new BookGiftInfo(
                        cursor.getInt(0),
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getString(7),
                        cursor.getInt(8),
                        cursor.getLong(9)
                );
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public final long insertGift(BookGiftInfo gift) {
        long result = -1;
        try {
            SQLiteDatabase database = getWritable();
            ContentValues values = new ContentValues();
            // Nine named columns are written; no _id value is supplied here.
            values.put("gift_id", gift.giftId);
            values.put("game_id", gift.gameId);
            values.put("package_name", gift.packageName);
            values.put("title", gift.title);
            values.put("summary", gift.summary);
            values.put("icon_url", gift.iconUrl);
            values.put("icon_dest_path", gift.iconDestPath);
            values.put("expired", gift.expired);
            values.put("get_gift_time", gift.giftTime);
            // insert returns the new row id, or -1 when SQLite rejects the row.
            result = database.insert("book_gifts", null, values);
            StatLogger.debug("%s result: %d", "Gift#", result);
        } catch (Exception e) {
            StatLogger.error(e);
            // Reset so a thrown exception reports failure with the same -1 as a rejected insert.
            result = -1;
        }
        return result;
    }

    /**
     * 删除预约礼品
     *
     * @param giftId 礼品ID
     * @return int 成功删除的行数，0表示没有删除任何行
     */
    public final int deleteGift(long giftId) {
        int result = 0;
        try {
            SQLiteDatabase database = getWritable();
            // Every row whose gift_id matches is removed and counted, so duplicates all go; the id
            // is bound as a string argument.
            result = database.delete("book_gifts", "gift_id=?", new String[]{String.valueOf(giftId)});
            StatLogger.debug("%s result: %d", "Gift#", result);
        } catch (Exception e) {
            StatLogger.error(e);
            result = 0;
        }
        return result;
    }

}
