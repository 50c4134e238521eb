/*
 * Stores statistics rows in one SQLite database with two tables of the same shape. It exposes them
 * as a content provider, so every process works on the same data through content URIs. The URI's
 * last path segment picks the table, and query, insert, update and delete pass their selection and
 * values straight to SQLite.
 */
package cn.brivovia.library.stat.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 统计日志的存储（content://jiuyou.lt.privider/stat 与 /behavior_stat），各进程经它读写同一份数据
 */
public final class StatContentProvider extends ContentProvider {
    /**
     * Also the only accepted URI paths: table() returns one of these names, so no other text
     * reaches the table name in the SQL.
     */
    private static final String[] TABLES = {"stat", "behavior_stat"};
    private SQLiteOpenHelper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "stat.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : TABLES) {
                // IF NOT EXISTS lets onUpgrade run this again without failing on tables that
                // already exist.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " data BLOB, priority INTEGER, insert_time INTEGER, extend1 INTEGER, extend2 TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade only creates missing tables; existing tables and rows stay as they are.
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database on the first get database call, not here.
        helper = new Helper(getContext());
        return true;
    }

    /** 路径对应的表，未知路径抛出异常 */
    private static String table(Uri uri) {
        String path = uri.getLastPathSegment();
        for (String table : TABLES) {
            if (table.equals(path)) {
                return table;
            }
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite insert returns -1 on failure, which becomes a null Uri here; otherwise the new
        // row id is appended, so id 42 gives the given URI ending in /42.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
