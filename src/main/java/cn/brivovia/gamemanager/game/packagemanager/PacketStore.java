/*
 * Keeps one row per game package name in data_packet, each describing a data package this app
 * placed on storage, and maps rows to Packet objects. save inserts or replaces by package name and
 * delete removes by package name. getPackets and findPacket both go through query, newest row
 * first. Database errors become empty lists, -1 or 0 after logging rather than being thrown.
 */
package cn.brivovia.gamemanager.game.packagemanager;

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
 * The data packages this app unpacked (table data_packet, one row per game package name).
 */
public class PacketStore extends DbAccessor {
    private static final String TABLE = "data_packet";

    private PacketStore() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
        // The UNIQUE apk_pkg_name makes save replace the row of a package already stored. The
        // Packet's own id goes into record_id, separate from the table's _id.
        getWritable().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " record_id INTEGER, game_id INTEGER, apk_pkg_name TEXT UNIQUE, game_name TEXT, root_entries TEXT,"
                + " install_path TEXT, logo TEXT, size INTEGER)");
    }

    /** Every stored package; empty on failure. */
    public final List<Packet> getPackets() {
        return query(null, null);
    }

    /** The package of the game with this apk package name, or null. */
    public final Packet findPacket(String apkPkgName) {
        // String.valueOf maps a null name to the text "null", so a null name finds nothing unless
        // a row stores that exact text.
        List<Packet> list = query("apk_pkg_name=?", new String[]{String.valueOf(apkPkgName)});
        return list.isEmpty() ? null : list.get(0);
    }

    public final long save(Packet packet) {
        ContentValues cv = new ContentValues();
        cv.put("record_id", packet.id);
        cv.put("game_id", packet.gameId);
        cv.put("apk_pkg_name", packet.apkpkgName);
        cv.put("game_name", packet.gameName);
        cv.put("root_entries", packet.datapkgRootEntries);
        cv.put("install_path", packet.datapkgInstallPath);
        cv.put("logo", packet.logoImagePath);
        cv.put("size", packet.datapkgSize);
        try {
            // Returns the new row id, or -1 on failure. A replaced row gets a new _id and
            // therefore sorts as newest.
            return getWritable().insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            StatLogger.error(e);
            return -1;
        }
    }

    public final int delete(String apkPkgName) {
        try {
            return getWritable().delete(TABLE, "apk_pkg_name=?", new String[]{String.valueOf(apkPkgName)});
        } catch (Exception e) {
            StatLogger.error(e);
            return 0;
        }
    }

    private List<Packet> query(String where, String[] args) {
        List<Packet> list = new ArrayList<Packet>();
        Cursor c = null;
        try {
            // _id DESC lists the most recently saved rows first, and findPacket takes the first
            // match.
            c = getReadable().query(TABLE, null, where, args, null, null, "_id DESC");
            while (c != null && c.moveToNext()) {
                list.add(new Packet(c.getInt(c.getColumnIndex("record_id")), c.getInt(c.getColumnIndex("game_id")),
                        c.getString(c.getColumnIndex("apk_pkg_name")), c.getString(c.getColumnIndex("game_name")),
                        c.getString(c.getColumnIndex("root_entries")), c.getString(c.getColumnIndex("install_path")),
                        c.getString(c.getColumnIndex("logo")), c.getLong(c.getColumnIndex("size"))));
            }
        } catch (Exception e) {
            StatLogger.error(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
