/*
 * Reads cached text values from the key_value table and creates the table when the accessor is
 * built. getByKey returns a KeyValueInfo or null, and it logs query errors instead of throwing
 * them.
 */
package cn.brivovia.gamemanager.game.mygame.model;

import android.database.Cursor;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

/**
 * Text values cached under a key (table key_value).
 */
public class KeyValueDao extends DbAccessor {
    private static final String TABLE = "key_value";

    private KeyValueDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
        // IF NOT EXISTS makes construction repeatable, and because key is the primary key, each
        // key has at most one row.
        getWritable().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (key TEXT PRIMARY KEY, value TEXT, update_time INTEGER)");
    }

    /** The value under key, or null. */
    public final KeyValueInfo getByKey(String key) {
        Cursor c = null;
        try {
            c = getReadable().query(TABLE, null, "key=?", new String[]{key}, null, null, null);
            if (c != null && c.moveToFirst()) {
                KeyValueInfo info = new KeyValueInfo();
                info.key = key;
                info.value = c.getString(c.getColumnIndex("value"));
                info.updateTime = c.getLong(c.getColumnIndex("update_time"));
                return info;
            }
        } catch (Exception e) {
            // A logged error falls through to return null, so callers cannot tell a failure from a
            // missing key.
            StatLogger.error(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
