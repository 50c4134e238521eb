/*
 * Reads the stored password of an account from the working database, holding the same lock as the
 * writes.
 */
package cn.brivovia.account.core.db;

import android.database.Cursor;

import cn.brivovia.account.core.model.PasswordRecord;

/**
 * password_history: passwords stored per account.
 */
public final class PasswordDao extends BaseDao {

    public PasswordRecord find(String account) {
        synchronized (LOCK) {
            Cursor c = null;
            try {
                // String.valueOf turns a null account into the text "null", which is matched like
                // any other name.
                c = readDb().query("password_history", new String[]{"account", "password"}, "account=?",
                        new String[]{String.valueOf(account)}, null, null, null);
                // account is the primary key, so there is at most one row, and no row gives null.
                // A query error reaches the caller, but the finally still closes the cursor.
                if (c.moveToNext()) {
                    PasswordRecord r = new PasswordRecord();
                    r.account = c.getString(0);
                    r.password = c.getString(1);
                    return r;
                }
                return null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
