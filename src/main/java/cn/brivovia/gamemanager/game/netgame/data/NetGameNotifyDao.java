/*
 * Stores scheduled game notices in net_game_notification and turns rows into NetGameInfo objects.
 * read and values map columns to fields in each direction, and the query helpers all funnel into
 * queryList. Write helpers log errors and return -1 or 0 instead of throwing. An insert replaces
 * any row with the same target_id and alarm_type, so saving a notice again gives it a new _id.
 */
package cn.brivovia.gamemanager.game.netgame.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices of followed games (gifts, open servers, events) kept until their time comes.
 */
public class NetGameNotifyDao extends DbAccessor {
    private static final String TABLE = "net_game_notification";

    private NetGameNotifyDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
        // insert's CONFLICT_REPLACE matches on the UNIQUE (target_id, alarm_type) pair.
        // source_received is written by updateSourceIds but is not mapped into NetGameInfo by
        // read.
        getWritable().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " target_id INTEGER, game_id INTEGER, game_name TEXT, alarm_type INTEGER, type INTEGER,"
                + " title TEXT, content TEXT, subtitle TEXT, get_gift_time INTEGER, url TEXT, status INTEGER,"
                + " valid_start INTEGER, valid_end INTEGER, show_start TEXT, show_end TEXT, uc_id INTEGER,"
                + " type_id TEXT, event_id INTEGER, extra TEXT, notify_type INTEGER, mode INTEGER,"
                + " source_received INTEGER DEFAULT 0, UNIQUE (target_id, alarm_type))");
    }

    private static NetGameInfo read(Cursor c) {
        NetGameInfo info = new NetGameInfo();
        // The row id doubles as the alarm id and the notification id, so all three change when
        // insert replaces the row.
        info.id = c.getInt(c.getColumnIndex("_id"));
        info.alarmId = info.id;
        info.notificationId = info.id;
        info.targetId = c.getLong(c.getColumnIndex("target_id"));
        info.gameId = c.getInt(c.getColumnIndex("game_id"));
        info.gameName = c.getString(c.getColumnIndex("game_name"));
        info.alarmType = c.getInt(c.getColumnIndex("alarm_type"));
        info.type = c.getInt(c.getColumnIndex("type"));
        info.title = c.getString(c.getColumnIndex("title"));
        info.content = c.getString(c.getColumnIndex("content"));
        info.subtitle = c.getString(c.getColumnIndex("subtitle"));
        // Only one time column is stored, so alarmTime, startTime and time are all restored from
        // get_gift_time, and values that differed when saved come back equal.
        info.giftTime = c.getLong(c.getColumnIndex("get_gift_time"));
        info.alarmTime = info.giftTime;
        info.startTime = info.giftTime;
        info.time = info.giftTime;
        info.url = c.getString(c.getColumnIndex("url"));
        info.status = c.getInt(c.getColumnIndex("status"));
        info.validStart = c.getLong(c.getColumnIndex("valid_start"));
        info.validEnd = c.getLong(c.getColumnIndex("valid_end"));
        info.showStart = c.getString(c.getColumnIndex("show_start"));
        info.showEnd = c.getString(c.getColumnIndex("show_end"));
        info.ucId = c.getInt(c.getColumnIndex("uc_id"));
        // accountId mirrors ucId, because only uc_id is stored.
        info.accountId = info.ucId;
        info.typeId = c.getString(c.getColumnIndex("type_id"));
        info.eventId = c.getInt(c.getColumnIndex("event_id"));
        info.extra = c.getString(c.getColumnIndex("extra"));
        info.notifyType = c.getInt(c.getColumnIndex("notify_type"));
        info.mode = c.getInt(c.getColumnIndex("mode"));
        return info;
    }

    private static ContentValues values(NetGameInfo info) {
        ContentValues cv = new ContentValues();
        cv.put("target_id", info.targetId);
        cv.put("game_id", info.gameId);
        cv.put("game_name", info.gameName);
        cv.put("alarm_type", info.alarmType);
        cv.put("type", info.type);
        cv.put("title", info.title);
        cv.put("content", info.content);
        cv.put("subtitle", info.subtitle);
        // Stores the first nonzero value of giftTime and time, otherwise the larger of alarmTime
        // and startTime. For example, giftTime 0, time 0, alarmTime -1 and startTime 5000 store
        // 5000; with all four at their defaults, max(-1, 0) stores 0.
        long when = info.giftTime != 0 ? info.giftTime : (info.time != 0 ? info.time : Math.max(info.alarmTime, info.startTime));
        cv.put("get_gift_time", when);
        cv.put("url", info.url);
        cv.put("status", info.status);
        cv.put("valid_start", info.validStart);
        cv.put("valid_end", info.validEnd);
        cv.put("show_start", info.showStart);
        cv.put("show_end", info.showEnd);
        cv.put("uc_id", info.ucId);
        cv.put("type_id", info.typeId);
        cv.put("event_id", info.eventId);
        cv.put("extra", info.extra);
        cv.put("notify_type", info.notifyType);
        cv.put("mode", info.mode);
        return cv;
    }

    /** Rows matching the selection (all rows for null), oldest first. */
    public final List<NetGameInfo> queryList(String selection, String[] args) {
        List<NetGameInfo> list = new ArrayList<NetGameInfo>();
        Cursor cursor = null;
        try {
            // Ordering by get_gift_time ASC puts the earliest notice first, and queryOne relies on
            // that order.
            cursor = getReadable().query(TABLE, null, selection, args, null, null, "get_gift_time ASC");
            // The catch sits outside the loop, so if a row fails to read, the rows already added
            // are still returned as a partial list.
            while (cursor != null && cursor.moveToNext()) {
                list.add(read(cursor));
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

    public final List<NetGameInfo> queryItems(String selection, String[] args) {
        return queryList(selection, args);
    }

    /** The first row matching the selection, or null. */
    public final NetGameInfo queryOne(String selection, String[] args) {
        // Loads every match and keeps the first one, which has the smallest get_gift_time.
        List<NetGameInfo> list = queryList(selection, args);
        return list.isEmpty() ? null : list.get(0);
    }

    public final NetGameInfo findOne(String selection, String[] args) {
        return queryOne(selection, args);
    }

    public final NetGameInfo find(int gameId, long targetId, int alarmType, long alarmTime, String title) {
        // String.valueOf turns a null title into the text "null". Such a title then matches only a
        // row storing that exact text, never a row whose title is NULL.
        return queryOne("game_id=? and target_id=? and alarm_type=? and get_gift_time=? and title=?",
                new String[]{String.valueOf(gameId), String.valueOf(targetId), String.valueOf(alarmType),
                        String.valueOf(alarmTime), String.valueOf(title)});
    }

    public final NetGameInfo query(int gameId, int type, String title, long startTime, String content) {
        // The same null-to-"null" conversion applies to title and content here.
        return queryOne("game_id=? and type=? and title=? and get_gift_time=? and content=?",
                new String[]{String.valueOf(gameId), String.valueOf(type), String.valueOf(title),
                        String.valueOf(startTime), String.valueOf(content)});
    }

    /** Notices of the user (and those of nobody) of one alarm type whose time has not passed. */
    public final List<NetGameInfo> getPendingItems(int ucId, int alarmType) {
        // Rows with uc_id 0 are included alongside the user's own. Comparing get_gift_time with
        // System.currentTimeMillis keeps only notices not yet due and assumes the stored times are
        // in milliseconds.
        return queryList("(uc_id=? or uc_id=0) and alarm_type=? and get_gift_time>=?",
                new String[]{String.valueOf(ucId), String.valueOf(alarmType), String.valueOf(System.currentTimeMillis())});
    }

    public final List<NetGameInfo> queryNotifies(int ucId, int alarmType) {
        // Unlike getPendingItems, this matches the exact uc_id only and also keeps notices whose
        // time has passed.
        return queryList("uc_id=? and alarm_type=?", new String[]{String.valueOf(ucId), String.valueOf(alarmType)});
    }

    public final List<NetGameInfo> queryNoticeGames(int ucId, int alarmType) {
        return queryNotifies(ucId, alarmType);
    }

    public final long insert(NetGameInfo info) {
        try {
            // CONFLICT_REPLACE removes any row with the same target_id and alarm_type before
            // inserting. It returns the new row id, or -1 when the insert fails or throws.
            return getWritable().insertWithOnConflict(TABLE, null, values(info), SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            StatLogger.error(e);
            return -1;
        }
    }

    public final long save(NetGameInfo info) {
        return insert(info);
    }

    public final int update(ContentValues values, long targetId, int alarmType) {
        try {
            // Returns the number of rows changed, which is 0 both when nothing matched and on
            // error.
            return getWritable().update(TABLE, values, "target_id=? and alarm_type=?",
                    new String[]{String.valueOf(targetId), String.valueOf(alarmType)});
        } catch (Exception e) {
            StatLogger.error(e);
            return 0;
        }
    }

    public final int delete(int gameId, int alarmType) {
        // Removes every notice of one game for one alarm type, across all target ids and users.
        return delete("game_id=? and alarm_type=?", new String[]{String.valueOf(gameId), String.valueOf(alarmType)});
    }

    public final int deleteById(int id) {
        return delete("_id=?", new String[]{String.valueOf(id)});
    }

    /** ids: target ids joined by commas, e.g. "12,34". */
    public final int deleteByIds(String ids) {
        int count = 0;
        // Splits on commas and trims each part, skipping empty parts, so "12,,34," deletes the
        // rows of 12 and 34. A null ids throws NullPointerException.
        for (String id : ids.split(",")) {
            if (id.trim().length() > 0) {
                count += delete("target_id=?", new String[]{id.trim()});
            }
        }
        return count;
    }

    /** Marks the notices with these target ids (joined by commas) as received from the source. */
    public final void updateSourceIds(String ids) {
        ContentValues cv = new ContentValues();
        cv.put("source_received", 1);
        // Each id gets its own update, so a failure on one id is logged and the remaining ids
        // still run.
        for (String id : ids.split(",")) {
            if (id.trim().length() > 0) {
                try {
                    getWritable().update(TABLE, cv, "target_id=?", new String[]{id.trim()});
                } catch (Exception e) {
                    StatLogger.error(e);
                }
            }
        }
    }

    public final int getCount() {
        // Passing null for the selection counts every row.
        return count(null, null);
    }

    public final int getCountById(long gameId) {
        // Counts the notices of one game, whatever their user or alarm type.
        return count("game_id=?", new String[]{String.valueOf(gameId)});
    }

    private int delete(String where, String[] args) {
        try {
            return getWritable().delete(TABLE, where, args);
        } catch (Exception e) {
            StatLogger.error(e);
            return 0;
        }
    }

    private int count(String where, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getReadable().query(TABLE, new String[]{"count(*)"}, where, args, null, null, null);
            // count(*) yields a single row, and 0 is returned when there is no cursor or the query
            // throws.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            StatLogger.error(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
