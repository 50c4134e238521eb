/*
 * Stores the gifts the user got in a local SQLite table. The constructor creates the table when it
 * is missing, getAllGifts maps every row to a MyGiftInfo, insert maps one back by column name, and
 * delete removes a row by its _id. Failures are logged through StatLogger and become a fallback
 * value instead of an exception: the rows read so far, -1 or 0.
 */
package cn.brivovia.gamemanager.game.gift;

import android.content.ContentValues;
import android.database.Cursor;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts the user got, kept on the device (table my_gifts).
 */
public class GiftInfoDao extends DbAccessor {
    private static final String TABLE = "my_gifts";

    /**
     * Each instance runs the CREATE statement, so the table exists before any read or write
     * through it.
     */
    private GiftInfoDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
        // IF NOT EXISTS makes later runs do nothing and never changes an existing table. The
        // UNIQUE constraint on gift_id is what insert's replace relies on.
        getWritable().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " gift_id INTEGER UNIQUE, game_id INTEGER, package_name TEXT, title TEXT, summary TEXT,"
                + " icon_url TEXT, expired INTEGER, platform_id INTEGER, gift_code TEXT, role_info TEXT,"
                + " valid_begin INTEGER, valid_end INTEGER, pickup_type INTEGER, is_transfer INTEGER,"
                + " code_pairs TEXT, uc_id INTEGER, timestamp INTEGER, type INTEGER, from_type INTEGER,"
                + " exchange_valid INTEGER, need_submit INTEGER)");
    }

    /** Every stored gift, newest first; empty on failure. */
    public final List<MyGiftInfo> getAllGifts() {
        List<MyGiftInfo> list = new ArrayList<MyGiftInfo>();
        Cursor c = null;
        try {
            // Null columns select every column; _id breaks ties, so of two gifts with the same
            // timestamp the later inserted row comes first.
            c = getReadable().query(TABLE, null, null, null, null, null, "timestamp DESC, _id DESC");
            while (c != null && c.moveToNext()) {
                MyGiftInfo g = new MyGiftInfo();
                g.recordId = c.getInt(c.getColumnIndex("_id"));
                g.giftId = c.getLong(c.getColumnIndex("gift_id"));
                g.gameId = c.getInt(c.getColumnIndex("game_id"));
                g.packageName = c.getString(c.getColumnIndex("package_name"));
                g.title = c.getString(c.getColumnIndex("title"));
                g.summary = c.getString(c.getColumnIndex("summary"));
                g.iconUrl = c.getString(c.getColumnIndex("icon_url"));
                // A stored value of 0 or 1 comes back as written; no default applies when a row is
                // read.
                g.expired = c.getInt(c.getColumnIndex("expired"));
                g.platformId = c.getInt(c.getColumnIndex("platform_id"));
                g.giftCode = c.getString(c.getColumnIndex("gift_code"));
                g.roleInfo = c.getString(c.getColumnIndex("role_info"));
                g.validTimeBegin = c.getLong(c.getColumnIndex("valid_begin"));
                g.validTimeEnd = c.getLong(c.getColumnIndex("valid_end"));
                g.pickupType = c.getInt(c.getColumnIndex("pickup_type"));
                g.isTransfer = c.getInt(c.getColumnIndex("is_transfer"));
                g.codePairs = c.getString(c.getColumnIndex("code_pairs"));
                g.ucId = c.getInt(c.getColumnIndex("uc_id"));
                g.timestamp = c.getLong(c.getColumnIndex("timestamp"));
                g.type = c.getInt(c.getColumnIndex("type"));
                g.fromType = c.getInt(c.getColumnIndex("from_type"));
                g.exchangeValid = c.getInt(c.getColumnIndex("exchange_valid"));
                g.needSubmitParameter = c.getInt(c.getColumnIndex("need_submit"));
                list.add(g);
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            // Closes the cursor whether the loop finished or threw.
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** Stores (or replaces, by gift id) a gift; the row id or -1. */
    public final long insert(MyGiftInfo g) {
        // The keys match the column names of the CREATE statement; _id is left out so SQLite
        // assigns it.
        ContentValues cv = new ContentValues();
        cv.put("gift_id", g.giftId);
        cv.put("game_id", g.gameId);
        cv.put("package_name", g.packageName);
        cv.put("title", g.title);
        cv.put("summary", g.summary);
        cv.put("icon_url", g.iconUrl);
        cv.put("expired", g.expired);
        cv.put("platform_id", g.platformId);
        cv.put("gift_code", g.giftCode);
        cv.put("role_info", g.roleInfo);
        cv.put("valid_begin", g.validTimeBegin);
        cv.put("valid_end", g.validTimeEnd);
        cv.put("pickup_type", g.pickupType);
        cv.put("is_transfer", g.isTransfer);
        cv.put("code_pairs", g.codePairs);
        cv.put("uc_id", g.ucId);
        cv.put("timestamp", g.timestamp);
        cv.put("type", g.type);
        cv.put("from_type", g.fromType);
        cv.put("exchange_valid", g.exchangeValid);
        cv.put("need_submit", g.needSubmitParameter);
        try {
            // On a duplicate gift_id, REPLACE deletes the old row and inserts a new one with a
            // fresh _id, so a recordId read earlier no longer matches.
            return getWritable().insertWithOnConflict(TABLE, null, cv, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            StatLogger.error(e);
            // Matches the -1 that insertWithOnConflict itself returns on an error.
            return -1;
        }
    }

    /** Deletes the row with this record id; the number of rows deleted. */
    public final int delete(long recordId) {
        try {
            // Because _id is the primary key, the result is 0 or 1.
            return getWritable().delete(TABLE, "_id=?", new String[]{String.valueOf(recordId)});
        } catch (Exception e) {
            StatLogger.error(e);
            // A failure looks the same as finding no matching row.
            return 0;
        }
    }
}
