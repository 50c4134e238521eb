package cn.brivovia.account.history;

import android.content.ContentValues;
import android.database.Cursor;

import cn.brivovia.account.core.db.BaseDao;
import cn.brivovia.account.core.model.AccountItem;

import java.util.ArrayList;

/**
 * account_history: the phone numbers that logged in, with the ticket of their last login.
 */
public final class LoginHistoryStore extends BaseDao {
    private static final String[] COLUMNS = {"account", "ticket", "state", "last_login_time"};

    /** Adds or replaces the row of the item's account. */
    public boolean save(AccountItem item) {
        ContentValues values = new ContentValues();
        values.put("account", item.account);
        values.put("ticket", item.ticket);
        values.put("state", item.state);
        values.put("last_login_time", item.lastLoginTime);
        synchronized (LOCK) {
            try {
                return writeDb().insertWithOnConflict("account_history", null, values,
                        android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE) != -1;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public AccountItem find(String account) {
        ArrayList<AccountItem> list = query("account=?", new String[]{String.valueOf(account)}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The item of the newest login, or null. */
    public AccountItem getLatest() {
        ArrayList<AccountItem> list = query(null, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every phone number, newest first. */
    public ArrayList<AccountItem> getAll() {
        return query(null, null, null);
    }

    public String getTicket(String account) {
        AccountItem item = find(account);
        return item != null ? item.ticket : null;
    }

    /** When the newest ticket was used, 0 when none. */
    public long getLatestTicketTime() {
        AccountItem item = getLatest();
        return item != null ? item.lastLoginTime : 0;
    }

    public int remove(String account) {
        synchronized (LOCK) {
            try {
                return writeDb().delete("account_history", "account=?", new String[]{String.valueOf(account)});
            } catch (Exception e) {
                return 0;
            }
        }
    }

    private ArrayList<AccountItem> query(String where, String[] args, String limit) {
        ArrayList<AccountItem> list = new ArrayList<>();
        synchronized (LOCK) {
            Cursor c = null;
            try {
                c = readDb().query("account_history", COLUMNS, where, args, null, null, "last_login_time desc", limit);
                while (c.moveToNext()) {
                    AccountItem item = new AccountItem();
                    item.account = c.getString(0);
                    item.ticket = c.getString(1);
                    item.state = c.getInt(2);
                    item.lastLoginTime = c.getLong(3);
                    list.add(item);
                }
            } catch (Exception e) {
                // the items read so far are returned
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return list;
    }
}
