package cn.brivovia.sns.base.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import cn.brivovia.sns.base.storage.db.model.OwnerKey;
import cn.brivovia.sns.base.storage.db.model.TableInfo;
import cn.brivovia.sns.base.storage.db.util.WhereUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Cache of feed objects (topics, ...) in SQLite: one table per class, one row per object with its
 * id, the list key and owner it was cached under, and the object as JSON. Rows keep the order in
 * which they were written.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String COLUMN_DATA = "com_m_common_data";

    public final SQLiteDatabase database;
    private final Set<String> tables = new HashSet<>();

    DatabaseHelper(Context context) {
        super(context, "sns_cache.db", null, 1);
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are made per class on first use
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Builds ContentValues of the fields to change; lists and objects are stored as JSON. */
    public static class ValuesBuilder {
        public final ContentValues contentValues = new ContentValues();

        public ValuesBuilder put(String key, Object value) {
            if (value == null) {
                contentValues.putNull(key);
            } else if (value instanceof Boolean) {
                contentValues.put(key, (Boolean) value);
            } else if (value instanceof Integer) {
                contentValues.put(key, (Integer) value);
            } else if (value instanceof Long) {
                contentValues.put(key, (Long) value);
            } else if (value instanceof String) {
                contentValues.put(key, (String) value);
            } else {
                contentValues.put(key, JSON.toJSONString(value));
            }
            return this;
        }
    }

    /** The table of a class, made when first asked for. */
    public synchronized TableInfo getTableInfo(Class<?> clazz) {
        TableInfo info = new TableInfo(clazz);
        if (tables.add(info.tableName)) {
            database.execSQL("CREATE TABLE IF NOT EXISTS '" + info.tableName + "' (rowkey INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + info.primaryKey.columnName + " TEXT, com_m_common_owner TEXT, com_m_common_key TEXT, " + COLUMN_DATA
                    + " TEXT, UNIQUE(" + info.primaryKey.columnName + ", com_m_common_owner, com_m_common_key))");
        }
        return info;
    }

    /** Opens the database and the table of the class ahead of the first list. */
    public void preload(Class<?> clazz) {
        getTableInfo(clazz);
    }

    /** The objects cached under the key, in the order written. */
    public <T> List<T> query(OwnerKey ownerKey, Class<T> clazz) {
        return queryWhere(clazz, WhereUtils.buildWhere(ownerKey), WhereUtils.buildWhereArgs(ownerKey));
    }

    /** The object with the id cached under the key, or null. */
    public <T> T queryById(OwnerKey ownerKey, Class<T> clazz, String id) {
        TableInfo info = getTableInfo(clazz);
        List<String> args = new ArrayList<>();
        String where = withKey(info.primaryKey.columnName + " = ?", ownerKey, args, id);
        List<T> list = queryWhere(clazz, where, args.toArray(new String[0]));
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> queryWhere(Class<T> clazz, String where, String[] args) {
        TableInfo info = getTableInfo(clazz);
        List<T> list = new ArrayList<>();
        Cursor cursor = database.query("'" + info.tableName + "'", new String[]{COLUMN_DATA},
                TextUtils.isEmpty(where) ? null : where, args, null, null, "rowkey");
        try {
            while (cursor.moveToNext()) {
                list.add(JSON.parseObject(cursor.getString(0), clazz));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Writes the objects under the key. verb is the statement's start, "INSERT OR REPLACE INTO "
     * (rows already there are replaced) or "INSERT OR IGNORE INTO " (they are kept).
     */
    public void insert(OwnerKey ownerKey, List<?> list, String verb) {
        if (list == null || list.isEmpty()) {
            return;
        }
        TableInfo info = getTableInfo(list.get(0).getClass());
        String sql = verb + "'" + info.tableName + "' (" + info.primaryKey.columnName
                + ", com_m_common_owner, com_m_common_key, " + COLUMN_DATA + ") VALUES (?, ?, ?, ?)";
        database.beginTransaction();
        try {
            for (Object item : list) {
                JSONObject json = (JSONObject) JSON.toJSON(item);
                database.execSQL(sql, new Object[]{json.getString(info.primaryKey.columnName),
                        ownerKey == null ? null : ownerKey.owner, ownerKey == null ? null : ownerKey.key, json.toJSONString()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Same as insert. */
    public void save(OwnerKey ownerKey, List<?> list, String verb) {
        insert(ownerKey, list, verb);
    }

    /**
     * Sets the given fields on every cached copy of the object with the id (under the key, when
     * one is given).
     */
    public void update(Class<?> clazz, ContentValues values, OwnerKey ownerKey, String id) {
        TableInfo info = getTableInfo(clazz);
        List<String> args = new ArrayList<>();
        String where = withKey(info.primaryKey.columnName + " = ?", ownerKey, args, id);
        String[] whereArgs = args.toArray(new String[0]);
        Cursor cursor = database.query("'" + info.tableName + "'", new String[]{"rowkey", COLUMN_DATA}, where, whereArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                JSONObject json = JSON.parseObject(cursor.getString(1));
                for (String key : values.keySet()) {
                    Object value = values.get(key);
                    if (value instanceof String && ((String) value).matches("(?s)^\\s*[\\[{].*")) {
                        try {
                            value = JSON.parse((String) value);
                        } catch (RuntimeException e) {
                            // plain text
                        }
                    }
                    json.put(key, value);
                }
                ContentValues row = new ContentValues();
                row.put(COLUMN_DATA, json.toJSONString());
                database.update("'" + info.tableName + "'", row, "rowkey = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        } finally {
            cursor.close();
        }
    }

    /** Deletes the rows of the class's table that match the clause. */
    public void delete(Class<?> clazz, String where, String[] args) {
        TableInfo info = getTableInfo(clazz);
        database.delete("'" + info.tableName + "'", where, args);
    }

    private static String withKey(String where, OwnerKey ownerKey, List<String> args, String id) {
        args.add(id);
        String keyWhere = WhereUtils.buildWhere(ownerKey);
        if (!TextUtils.isEmpty(keyWhere)) {
            where = where + " and " + keyWhere;
            for (String arg : WhereUtils.buildWhereArgs(ownerKey)) {
                args.add(arg);
            }
        }
        return where;
    }
}
