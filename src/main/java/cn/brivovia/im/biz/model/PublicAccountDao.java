/*
 * Stores public-account records in the SQLite table public_account_model, with an index on paId
 * for lookups. createTable and upgradeTable are static schema hooks that take the database
 * directly. The instance methods reach it through getReadable and getWritable from DbAccessor.
 * insert writes every field, while update writes only the fields that carry a value and then
 * matches rows by paId. getAccount reads one row back by column position, and hasAccount checks
 * for a row with a non-null name. Read failures are logged and come back as false or null, and
 * write failures are logged and come back as -1.
 */
package cn.brivovia.im.biz.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

public class PublicAccountDao extends DbAccessor {

    public static void createTable(SQLiteDatabase db, boolean exist) {
        // When exist is true, both statements get IF NOT EXISTS, so running this on a database
        // that already has the table and index does not throw. When it is false, a repeat call
        // fails at the first execSQL.
        String ifNotExistsSQL = exist ? "IF NOT EXISTS " : "";
        // getAccount reads columns by position, so this order is part of its contract: 0 _id, 1
        // paId, 2 name and so on up to 10 modifyTime and 11 menuListJson. Inserting or reordering
        // columns here shifts every index it reads.
        db.execSQL((new StringBuilder("CREATE TABLE ")).append(ifNotExistsSQL).append("\"public_account_model\" (").append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,").append("\"paId\" INTEGER NOT NULL ,").append("\"name\" TEXT NOT NULL ,").append("\"logoUrl\" TEXT,").append("\"summary\" TEXT,").append("\"type\" INTEGER,").append("\"isAuthenticated\" INTEGER NOT NULL,").append("\"authenticationName\" TEXT,").append("\"receiveType\" INTEGER NOT NULL,").append("\"isSubscribed\" INTEGER NOT NULL,").append("\"modifyTime\" INTEGER,").append("\"menuListJson\" TEXT);").toString());
        db.execSQL((new StringBuilder("CREATE INDEX ")).append(ifNotExistsSQL).append("index_public_account_model on public_account_model (paId);").toString());
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        // Only databases older than version 28 lack menuListJson. For example, oldVersion 27 runs
        // the ALTER, while 28 or later skips it.
        if (oldVersion < 28) {
            try {
                // Any failure is logged and swallowed, for example when the column already exists,
                // so the rest of the upgrade still runs.
                db.execSQL("ALTER TABLE public_account_model ADD COLUMN menuListJson text");
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
    }

    private PublicAccountDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * paId is appended as a numeric literal. The result is true only when a row exists and its
     * name is not null, which a stored row always satisfies because name is NOT NULL. No row or
     * any exception gives false.
     */
    final boolean hasAccount(PublicAccountInfo publicAccountInfo) {
        Cursor c = null;
        boolean result = false;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT name FROM public_account_model WHERE paId=");
            builder.append(publicAccountInfo.paId);
            c = getReadable().rawQuery(builder.toString(), null);
            // moveToFirst is false for an empty result, so a paId that is not stored falls through
            // to false.
            if (c.moveToFirst() && !c.isAfterLast()) {
                return !c.isNull(0);
            }
        } catch (Exception e) {
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * 插入对象
     *
     * @param paInfo 插入的数据
     * @return 对象的id
     */
    public final long insert(PublicAccountInfo paInfo) {
        // SQLiteDatabase.insert also returns -1 when the insert fails without throwing, so callers
        // see -1 for both kinds of failure.
        long id = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();
            values.put("paId", paInfo.paId);
            values.put("name", paInfo.name);
            values.put("logoUrl", paInfo.logoUrl);
            values.put("summary", paInfo.summary);
            values.put("type", paInfo.type);
            values.put("isAuthenticated", paInfo.isAuthenticated);
            values.put("authenticationName", paInfo.authenticationName);
            values.put("receiveType", paInfo.receiveType);
            values.put("isSubscribed", paInfo.isSubscribed);
            values.put("menuListJson", paInfo.menuInfoJson);
            // modifyTime comes from the clock at insert time, not from paInfo.
            values.put("modifyTime", System.currentTimeMillis());

            // Nothing here checks for an existing paId, and the schema does not make paId unique.
            // Inserting the same account twice gives two rows, of which getAccount reads only the
            // first, so hasAccount is the guard.
            id = db.insert("public_account_model", null, values);
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return id;
    }

    /**
     * 更新公众号信息
     */
    public final int update(PublicAccountInfo paInfo) {
        // The result stays -1 only if something throws. Otherwise it is the number of rows matched
        // by paId, which is 0 when none is stored.
        int affectedRows = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();
            // Numeric fields are written only when positive, so 0 or a negative value keeps the
            // stored value.
            if (paInfo.type > 0) {
                values.put("type", paInfo.type);
            }
            if (paInfo.receiveType > 0) {
                values.put("receiveType", paInfo.receiveType);
            }
            // Text fields are written only when non-empty, so null or "" leaves the column
            // unchanged; a stored value cannot be cleared through this method.
            if (!TextUtils.isEmpty(paInfo.name)) {
                values.put("name", paInfo.name);
            }
            if (!TextUtils.isEmpty(paInfo.logoUrl)) {
                values.put("logoUrl", paInfo.logoUrl);
            }
            if (!TextUtils.isEmpty(paInfo.summary)) {
                values.put("summary", paInfo.summary);
            }
            // Unlike the other fields, both booleans are always written, so a paInfo left at false
            // resets the stored flag to 0.
            if (paInfo.isAuthenticated) {
                values.put("isAuthenticated", 1);
            } else {
                values.put("isAuthenticated", 0);
            }

            if (!TextUtils.isEmpty(paInfo.authenticationName)) {
                values.put("authenticationName", paInfo.authenticationName);
            }
            if (paInfo.isSubscribed) {
                values.put("isSubscribed", 1);
            } else {
                values.put("isSubscribed", 0);
            }

            if (!TextUtils.isEmpty(paInfo.menuInfoJson)) {
                values.put("menuListJson", paInfo.menuInfoJson);
            }
            // The new time is also written back into paInfo, so the caller's object matches the
            // stored row.
            paInfo.modifyTime = System.currentTimeMillis();
            values.put("modifyTime", paInfo.modifyTime);

            affectedRows = db.update("public_account_model", values, buildWhereClause(new String[]{"paId"}), toStringArgs(new long[]{paInfo.paId}));
        } catch (Exception e) {
            StatLogger.error(e);
        }
        return affectedRows;
    }

    /**
     * 获取公众号信息
     *
     * @param paId 公众号id
     * @return PublicAccountInfo
     */
    public final PublicAccountInfo getAccount(long paId) {
        Cursor c = null;
        try {
            // SELECT * returns columns in table order, so the positional getters below follow the
            // column list in createTable.
            c = getReadable().rawQuery("SELECT * FROM public_account_model WHERE paId= ?",
                new String[]{String.valueOf(paId)});
            if (c.moveToFirst() && !c.isAfterLast()) {
                // The nullable columns 4, 7 and 11 are checked with isNull first. The integer
                // flags at 6 and 9 become booleans through != 0.
                return new PublicAccountInfo(c.getLong(1), c.getString(2), c.getString(3),
                    c.isNull(4) ? null : c.getString(4), c.getInt(5), c.getInt(6) != 0,
                    c.isNull(7) ? null : c.getString(7), c.getInt(8), c.getInt(9) != 0,
                    c.getLong(10), c.isNull(11) ? null : c.getString(11));
            }
        } catch (Exception e) {
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // null means either no row for this paId or a failed query.
        return null;
    }
}
