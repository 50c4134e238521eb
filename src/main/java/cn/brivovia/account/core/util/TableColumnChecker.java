package cn.brivovia.account.core.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Whether a table of a database has a column.
 */
public final class TableColumnChecker {
    private TableColumnChecker() {
    }

    public static boolean hasColumn(String table, String column, SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = db.rawQuery("select * from " + table + " limit 0", null);
            return c.getColumnIndex(column) >= 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
