package cn.brivovia.library.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brivovia.library.stat.log.StatLogger;

public abstract class LockRetryOpenHelper extends SQLiteOpenHelper {

    public LockRetryOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    // 数据库被当前线程锁住时等待重试
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Returns only after an open succeeds and the current thread no longer holds the database
        // lock. Failed opens are logged and retried after the same 5 ms pause.
        SQLiteDatabase database = null;
        while (true) {

            try {
                if (database == null) {
                    // The database is opened once, and later passes only recheck the lock.
                    database = super.getReadableDatabase();
                }
                if (!database.isDbLockedByCurrentThread()) {
                    break;
                }
            } catch (Exception e) {
                StatLogger.error(e);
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
                if (!database.isDbLockedByCurrentThread()) {
                    break;
                }
            } catch (Exception e) {
                StatLogger.error(e);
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
