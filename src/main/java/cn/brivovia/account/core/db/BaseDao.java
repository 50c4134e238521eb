/*
 * Opens each of the two account database files lazily and only once, and gives subclasses read and
 * write handles to them. Every write goes through one static lock shared by all subclasses. A
 * failing write is logged and turned into false or 0 instead of an exception.
 */
package cn.brivovia.account.core.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.log.AccountLogger;

/**
 * Base of the account tables: opens database 0 (main) or 1 (working) and writes rows.
 */
public class BaseDao {
    /**
     * Static, so inserts, updates and deletes from every DAO on both files run one at a time.
     */
    protected static final Object LOCK = new Object();
    private static AccountDbHelper mainHelper;
    private static AccountDbHelper helper;

    /**
     * synchronized so two threads can't create two helpers for one file; the application context
     * must be set before the first call. 0 picks the main file, any other value the working one.
     */
    private static synchronized AccountDbHelper helper(int db) {
        if (db == 0) {
            if (mainHelper == null) {
                mainHelper = new AccountDbHelper(AccountContext.applicationContext, "account_main.db");
            }
            return mainHelper;
        }
        if (helper == null) {
            helper = new AccountDbHelper(AccountContext.applicationContext, "account.db");
        }
        return helper;
    }

    protected SQLiteDatabase readDb() {
        return helper(1).getReadableDatabase();
    }

    protected SQLiteDatabase writeDb() {
        return helper(1).getWritableDatabase();
    }

    protected SQLiteDatabase readMainDb() {
        return helper(0).getReadableDatabase();
    }

    protected SQLiteDatabase writeMainDb() {
        return helper(0).getWritableDatabase();
    }

    protected SQLiteDatabase writeDb(int db) {
        return db == 0 ? writeMainDb() : writeDb();
    }

    /**
     * True only when SQLite returned a row id; -1 or an exception gives false.
     */
    public boolean insert(ContentValues values, String table, int db) {
        synchronized (LOCK) {
            try {
                return writeDb(db).insert(table, null, values) != -1;
            } catch (Exception e) {
                AccountLogger.error("BaseDao", "insert", table + ": " + e.getMessage());
                return false;
            }
        }
    }

    /**
     * where is raw SQL with no bound arguments, so quoted values in it need SqlEscaper; a null
     * where updates every row.
     */
    public int update(ContentValues values, String where, String table, int db) {
        synchronized (LOCK) {
            try {
                return writeDb(db).update(table, values, where, null);
            } catch (Exception e) {
                AccountLogger.error("BaseDao", "update", table + ": " + e.getMessage());
                return 0;
            }
        }
    }

    public int update(ContentValues values, String where, String table) {
        return update(values, where, table, 1);
    }

    /**
     * A null where deletes every row of the table; a failure returns 0.
     */
    public int delete(String where, String table, int db) {
        synchronized (LOCK) {
            try {
                return writeDb(db).delete(table, where, null);
            } catch (Exception e) {
                AccountLogger.error("BaseDao", "delete", table + ": " + e.getMessage());
                return 0;
            }
        }
    }
}
