package cn.brivovia.library.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brivovia.library.stat.log.StatLogger;

public abstract class LockRetryOpenHelper extends SQLiteOpenHelper {

    public LockRetryOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    // 数据库被锁住时等待重试
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Returns once an open succeeds. Opens that fail because the database is locked are logged
        // and retried after the same 5 ms pause; other failures are logged and rethrown.
        SQLiteDatabase database = null;
        while (true) {

            try {
                if (database == null) {
                    // The database is opened once; a lock held by this thread is reentrant, so it is returned at once.
                    database = super.getReadableDatabase();
                }
                break;
            } catch (Exception e) {
                StatLogger.error(e);
                if (!(e instanceof SQLiteDatabaseLockedException)) {
                    throw e;
                }
            }

            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                // The interrupt is logged and polling continues, so the thread's interrupted
                // status stays cleared.
                StatLogger.error(e);
            }
        }
        return database;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Same loop as getReadableDatabase, using the writable database.
        SQLiteDatabase database = null;
        while (true) {

            try {
                if (database == null) {
                    database = super.getWritableDatabase();
                }
                break;
            } catch (Exception e) {
                StatLogger.error(e);
                if (!(e instanceof SQLiteDatabaseLockedException)) {
                    throw e;
                }
            }

            try {
                Thread.sleep(5L);
            } catch (InterruptedException e) {
                StatLogger.error(e);
            }

        }
        return database;
    }

}
