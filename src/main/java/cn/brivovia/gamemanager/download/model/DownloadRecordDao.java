/*
 * Keeps download records in one SQLite table, which the constructor creates if it is absent.
 * Writes go through insert, delete and update, which log any exception to StatLogger and return
 * false or -1 instead of throwing. Reads go through query, which sorts rows by id, and first,
 * which takes the lowest id. Host and help records share the table and are told apart only by
 * type=0 or type<>0 in each where clause. Replacing a record deletes and then inserts, so its id
 * changes every time.
 */
package cn.brivovia.gamemanager.download.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;
import cn.brivovia.library.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录入库处理. A record of type 0 is the game's own package (the host record), any other type
 * is a help record (a data package) of the same game. A length or byte count of -1 leaves the
 * stored value as it is.
 */
public class DownloadRecordDao extends DbAccessor {
    /**
     * Every statement in this class names this table.
     */
    private static final String TABLE = "download_record";

    private DownloadRecordDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
        // This runs each time an instance is built. Because of IF NOT EXISTS, a column added here
        // never reaches a table that already exists. The column names must match the keys used in
        // insert and read.
        getWritable().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "game_id INTEGER, pkg_name TEXT, app_name TEXT, version_name TEXT, version_code INTEGER,"
                + "app_url TEXT, app_dest_path TEXT, app_icon_url TEXT, app_icon_dest_path TEXT, signature TEXT,"
                + "downloaded_bytes INTEGER, file_length INTEGER, download_state INTEGER, error_state INTEGER,"
                + "timestamp INTEGER, game_type INTEGER, category TEXT, type INTEGER, version_update_desc TEXT,"
                + "ch_id TEXT, is_default_ch INTEGER, old_game_id INTEGER, head_md5 TEXT, tail_crc TEXT,"
                + "hash_size INTEGER)");
    }

    /** Stores a host record in place of the game's old one; the new id goes into record.id. */
    public final boolean addRecord(DownloadRecord record) {
        // Deleting first keeps at most one host row per game_id and pkg_name. Help rows of the
        // game stay, because deleteRecord matches only type=0. The delete result is not checked,
        // so the insert runs anyway.
        deleteRecord(record.gameId, record.pkgName);
        return insert(record);
    }

    /** Stores a help record in place of the game's old one; the new id goes into record.id. */
    public final boolean addHelpRecord(DownloadRecord record) {
        // This only removes rows whose type is not 0, so the game's host record stays.
        delete("game_id=? AND pkg_name=? AND type<>0", String.valueOf(record.gameId), String.valueOf(record.pkgName));
        return insert(record);
    }

    private boolean insert(DownloadRecord r) {
        ContentValues v = new ContentValues();
        v.put("game_id", r.gameId);
        v.put("pkg_name", r.pkgName);
        v.put("app_name", r.appName);
        v.put("version_name", r.versionName);
        v.put("version_code", r.versionCode);
        v.put("app_url", r.appUrl);
        v.put("app_dest_path", r.appDestPath);
        v.put("app_icon_url", r.appIconUrl);
        v.put("app_icon_dest_path", r.appIconDestPath);
        v.put("signature", r.signature);
        v.put("downloaded_bytes", r.downloadedBytes);
        v.put("file_length", r.fileLength);
        v.put("download_state", r.downloadState);
        v.put("error_state", r.errorState);
        // A timestamp of 0 counts as unset and is replaced by the current time. A nonzero
        // timestamp, such as one copied from an older record, is kept.
        v.put("timestamp", r.timestamp != 0 ? r.timestamp : System.currentTimeMillis());
        v.put("game_type", r.gameType);
        v.put("category", r.category);
        v.put("type", r.type);
        v.put("version_update_desc", r.versionUpdateDesc);
        v.put("ch_id", r.chId);
        v.put("is_default_ch", r.isDefaultCh);
        v.put("old_game_id", r.oldGameId);
        v.put("head_md5", r.headMd5);
        v.put("tail_crc", r.tailCrc);
        v.put("hash_size", r.hashSize);
        try {
            // SQLiteDatabase.insert returns -1 on failure and the new row id otherwise.
            long id = getWritable().insert(TABLE, null, v);
            if (id < 0) {
                return false;
            }
            // The id is written back so that callers can later update or delete the row by id.
            r.id = (int) id;
            return true;
        } catch (Exception e) {
            StatLogger.error(e);
            return false;
        }
    }

    /**
     * Returns the number of rows removed, or -1 when the statement throws.
     */
    private int delete(String where, String... args) {
        try {
            return getWritable().delete(TABLE, where, args);
        } catch (Exception e) {
            StatLogger.error(e);
            return -1;
        }
    }

    private List<DownloadRecord> query(String where, String... args) {
        List<DownloadRecord> list = new ArrayList<DownloadRecord>();
        Cursor c = null;
        try {
            // A null column list selects every column, which read needs. Ordering by autoincrement
            // id gives insertion order, and first relies on that.
            c = getReadable().query(TABLE, null, where, args, null, null, "id");
            // If an exception stops the loop, the list keeps the rows read so far. An empty result
            // can therefore mean either no rows or a failure.
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            // The finally block closes the cursor on both success and failure.
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private static DownloadRecord read(Cursor c) {
        // Columns are looked up by name, so their order in CREATE TABLE does not matter. The
        // arguments must follow the parameter order of DownloadRecord's constructor.
        DownloadRecord r = new DownloadRecord(c.getInt(c.getColumnIndex("game_id")), c.getString(c.getColumnIndex("pkg_name")),
                c.getString(c.getColumnIndex("app_name")), c.getString(c.getColumnIndex("version_name")),
                c.getInt(c.getColumnIndex("version_code")), c.getString(c.getColumnIndex("app_url")),
                c.getString(c.getColumnIndex("app_dest_path")), c.getString(c.getColumnIndex("app_icon_url")),
                c.getString(c.getColumnIndex("app_icon_dest_path")), c.getString(c.getColumnIndex("signature")),
                c.getLong(c.getColumnIndex("downloaded_bytes")), c.getLong(c.getColumnIndex("file_length")),
                c.getInt(c.getColumnIndex("download_state")), c.getInt(c.getColumnIndex("error_state")),
                c.getInt(c.getColumnIndex("game_type")), c.getString(c.getColumnIndex("category")),
                c.getInt(c.getColumnIndex("type")), c.getString(c.getColumnIndex("version_update_desc")),
                c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("ch_id")),
                c.getInt(c.getColumnIndex("is_default_ch")), c.getInt(c.getColumnIndex("old_game_id")),
                c.getString(c.getColumnIndex("head_md5")), c.getString(c.getColumnIndex("tail_crc")),
                c.getInt(c.getColumnIndex("hash_size")));
        // The timestamp is not a constructor argument, so it is set here afterwards.
        r.timestamp = c.getLong(c.getColumnIndex("timestamp"));
        return r;
    }

    private DownloadRecord first(String where, String... args) {
        List<DownloadRecord> list = query(where, args);
        // Returns the matching row with the lowest id, or null when nothing matches or the query
        // failed.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The host record of a game, or null. */
    public final DownloadRecord getRecord(int gameId, String pkgName) {
        // String.valueOf turns a null pkgName into the text "null". insert stores a null name as
        // SQL NULL, so such a row never matches here or in the other package lookups.
        return first("game_id=? AND pkg_name=? AND type=0", String.valueOf(gameId), String.valueOf(pkgName));
    }

    /** The help record of a game, or null. */
    public final DownloadRecord getHelpRecord(int gameId, String pkgName) {
        return first("game_id=? AND pkg_name=? AND type<>0", String.valueOf(gameId), String.valueOf(pkgName));
    }

    /** The record with this id, or null. */
    public final DownloadRecord queryRecord(int id) {
        return first("id=?", String.valueOf(id));
    }

    /**
     * Any record of the game counts here, host or help.
     */
    public final boolean hasDownloadRecord(int gameId) {
        return first("game_id=?", String.valueOf(gameId)) != null;
    }

    /** Deletes the host record of a game. */
    public final int deleteRecord(int gameId, String pkgName) {
        return delete("game_id=? AND pkg_name=? AND type=0", String.valueOf(gameId), String.valueOf(pkgName));
    }

    public final int deleteRecordById(int id) {
        return delete("id=?", String.valueOf(id));
    }

    /** Every record, host and help, oldest first. */
    public final List<DownloadRecord> getAllRecords() {
        // A null where clause matches every row.
        return query(null);
    }

    /** Host records by id, oldest first. */
    public final Map<Integer, DownloadRecord> getAll() {
        Map<Integer, DownloadRecord> map = new LinkedHashMap<Integer, DownloadRecord>();
        for (DownloadRecord r : query("type=0")) {
            // The map is keyed by unique id, so no entry is lost. LinkedHashMap keeps the id order
            // of the query.
            map.put(r.id, r);
        }
        return map;
    }

    /** Host records by AppUtils.combine(gameId, pkgName). */
    public final HashMap<String, DownloadRecord> getDownloadRecords() {
        return byGameKey(query("type=0"));
    }

    /** Help records by AppUtils.combine(gameId, pkgName). */
    public final HashMap<String, DownloadRecord> getExtraRecords() {
        return byGameKey(query("type<>0"));
    }

    /**
     * If two records share a key, the later one in id order replaces the earlier one in the map.
     */
    private static HashMap<String, DownloadRecord> byGameKey(List<DownloadRecord> list) {
        HashMap<String, DownloadRecord> map = new HashMap<String, DownloadRecord>();
        for (DownloadRecord r : list) {
            map.put(AppUtils.combine(r.gameId, r.pkgName), r);
        }
        return map;
    }

    /** Number of host records. */
    public final int getCount() {
        // This loads every host row just to count them.
        return query("type=0").size();
    }

    public final boolean hasRecordsWithStates(int[] states) {
        // A null or empty array returns false without a query, since "IN ()" would not be valid
        // SQL.
        if (states == null || states.length == 0) {
            return false;
        }
        // For states {2, 5}, this builds "download_state IN (?,?)" with args {"2", "5"}.
        StringBuilder where = new StringBuilder("download_state IN (");
        String[] args = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            args[i] = String.valueOf(states[i]);
        }
        return first(where.append(")").toString(), args) != null;
    }

    /**
     * The host records that are not complete, by game id:
     * {"gameId": {"gameId", "pkgName", "appName", "state", "downloadedBytes", "fileLength"}}.
     */
    public final JSONObject getSummary() {
        JSONObject summary = new JSONObject();
        try {
            // Entries are keyed by gameId alone. If one game has host records under two package
            // names, the one with the higher id replaces the other.
            for (DownloadRecord r : query("type=0 AND download_state<>3")) {
                JSONObject o = new JSONObject();
                o.put("gameId", r.gameId);
                o.put("pkgName", r.pkgName);
                o.put("appName", r.appName);
                o.put("state", r.downloadState);
                o.put("downloadedBytes", r.downloadedBytes);
                o.put("fileLength", r.fileLength);
                summary.put(String.valueOf(r.gameId), o);
            }
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return summary;
    }

    /** Bytes done and bytes in all of a game's records: {"downloadBytes", "downloadLength"}. */
    public final JSONObject getDownloadStats(int gameId, String pkgName) {
        long bytes = 0;
        long length = 0;
        // Host and help rows are both summed. For example, host 40 of 100 plus help 10 of 50 gives
        // downloadBytes 50 and downloadLength 150.
        for (DownloadRecord r : query("game_id=? AND pkg_name=?", String.valueOf(gameId), String.valueOf(pkgName))) {
            bytes += r.downloadedBytes;
            length += r.fileLength;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("downloadBytes", bytes);
            o.put("downloadLength", length);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return o;
    }

    /**
     * This touches only the host row. It returns the number of rows changed, 0 when none matches,
     * or -1 on error.
     */
    public final int updateStateByGame(int gameId, String pkgName, long downloadedBytes, long fileLength, int state) {
        return update(values(downloadedBytes, fileLength, state), "game_id=? AND pkg_name=? AND type=0",
                String.valueOf(gameId), String.valueOf(pkgName));
    }

    public final int updateStateByGameWithError(int gameId, String pkgName, long downloadedBytes, long fileLength,
                                                int state, int errorState) {
        // error_state is added to the same ContentValues, so it is written in the same update as
        // the state.
        ContentValues v = values(downloadedBytes, fileLength, state);
        v.put("error_state", errorState);
        return update(v, "game_id=? AND pkg_name=? AND type=0", String.valueOf(gameId), String.valueOf(pkgName));
    }

    /**
     * Matching by id reaches host and help records alike.
     */
    public final int updateStateById(int id, long downloadedBytes, long fileLength, int state) {
        return update(values(downloadedBytes, fileLength, state), "id=?", String.valueOf(id));
    }

    public final int updateStateByIdWithError(int id, long downloadedBytes, long fileLength, int state, int errorState) {
        ContentValues v = values(downloadedBytes, fileLength, state);
        v.put("error_state", errorState);
        return update(v, "id=?", String.valueOf(id));
    }

    private static ContentValues values(long downloadedBytes, long fileLength, int state) {
        ContentValues v = new ContentValues();
        // For example, values(-1, 2048, 2) puts only file_length and download_state, and
        // download_state is always written.
        if (downloadedBytes != -1) {
            v.put("downloaded_bytes", downloadedBytes);
        }
        if (fileLength != -1) {
            v.put("file_length", fileLength);
        }
        v.put("download_state", state);
        return v;
    }

    private int update(ContentValues v, String where, String... args) {
        try {
            SQLiteDatabase db = getWritable();
            // SQLiteDatabase.update returns the number of rows it changed.
            return db.update(TABLE, v, where, args);
        } catch (Exception e) {
            StatLogger.error(e);
            return -1;
        }
    }
}
