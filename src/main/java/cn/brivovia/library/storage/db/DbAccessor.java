/*
 * Wraps an SQLiteOpenHelper to hand out readable or writable databases, and offers static helpers
 * that build an equality where clause and its matching string arguments.
 */
package cn.brivovia.library.storage.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库访问器
 */
public class DbAccessor {
    protected SQLiteOpenHelper helper;

    public DbAccessor(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public final SQLiteDatabase getWritable() {
        return helper.getWritableDatabase();
    }

    public final SQLiteDatabase getReadable() {
        return helper.getReadableDatabase();
    }

    /**
     * 构建where条件语句
     */
    public static String buildWhereClause(String... columns) {
        // Columns are joined as placeholders, e.g. ("a", "b") gives "a=? AND b=?"; no columns give
        // an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(columns[i]).append("=?");
        }
        return sb.toString();
    }

    public static String[] toStringArgs(long... args) {
        // Converts each long to its decimal string, e.g. (3, 7) gives {"3", "7"}, for use as
        // selection arguments.
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = String.valueOf(args[i]);
        }
        return strings;
    }

}
