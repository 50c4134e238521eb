package cn.brivovia.account.history;

import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.account.core.db.BaseDao;
import cn.brivovia.account.core.log.AccountLogger;

/**
 * ucid_game, the games each account logged in to, joined to ucid_history by the history query;
 * and the upkeep of the account databases.
 */
public final class Preferences extends BaseDao {

    /** "ucid_game.name name", for a select list. */
    public static String gameColumn(String name) {
        return "ucid_game." + name + ' ' + name;
    }

    /** "ucid_game.name alias", for a select list. */
    public static String aliasedColumn(String name, String alias) {
        return "ucid_game." + name + ' ' + alias;
    }

    /** "ucid_game.name", for join, where and order clauses. */
    public static String gameQualifiedColumn(String name) {
        return "ucid_game." + name;
    }

    /** Writes the working database's journal into it; false when that fails. */
    public boolean flush() {
        synchronized (LOCK) {
            try {
                writeDb().rawQuery("PRAGMA wal_checkpoint", null).close();
                return true;
            } catch (Exception e) {
                AccountLogger.error("Preferences", "flush", e.getMessage());
                return false;
            }
        }
    }

    /** Drops the game rows of accounts deleted from the history of database db. */
    public void clearOldRecords(int db) {
        delete("account in (select account from ucid_history where status = 'D')", "ucid_game", db);
    }

    /** Copies the history of the main database (0) into the working one; 1 is the target. */
    public void migrateOldRecords(int db) {
        if (db != 0) {
            return;
        }
        synchronized (LOCK) {
            try {
                SQLiteDatabase main = writeMainDb();
                String path = main.getPath();
                main.close();
                SQLiteDatabase work = writeDb();
                work.execSQL("attach database ? as old", new Object[]{path});
                try {
                    work.execSQL("insert or ignore into ucid_history select * from old.ucid_history");
                    work.execSQL("insert or ignore into account_history select * from old.account_history");
                } finally {
                    work.execSQL("detach database old");
                }
            } catch (Exception e) {
                AccountLogger.error("Preferences", "migrateOldRecords", e.getMessage());
            }
        }
    }
}
