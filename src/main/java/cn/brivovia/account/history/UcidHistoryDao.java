/*
 * Reads and writes saved login history in the ucid_history table, where each row holds an account,
 * two stored password forms (p2 and password), a last-login time, a random-password flag and a
 * status. Writes are built by toContentValues. Deletion is soft: it sets status to 'D', so the
 * joined selectSql query behind queryAccounts, findByAccount and findLatest skips the row, while
 * loadAll, findAccount and getRecordCount still see it. Readers turn an encoded p2 back into plain
 * text when the random flag is set. queryAccounts also consumes the shared
 * AccountContext.pendingAccount, and every database access holds LOCK and closes its cursor in
 * finally.
 */
package cn.brivovia.account.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.core.db.BaseDao;
import cn.brivovia.account.core.db.SqlEscaper;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.model.AccountRecord;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.core.util.TableColumnChecker;
import cn.brivovia.account.core.util.codec.ByteCodec;
import cn.brivovia.account.core.util.crypto.PasswordCipher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.crypto.MessageCodec;
import cn.brivovia.library.util.crypto.PayloadCodec;

import java.util.ArrayList;

public final class UcidHistoryDao extends BaseDao {
    private static String[] gameColumns = new String[]{"account", "p2", "last_login_time", "is_random_password", "game_id", "game_name"};
    /**
     * Column set read by loadAll and findAccount; it includes status, so reads through it return
     * rows marked 'D' as well.
     */
    private static String[] historyColumns = new String[]{"account", "p2", "password", "last_login_time", "is_random_password", "status"};
    /**
     * The {where} token is replaced in queryAccounts with either an extra "and ..." condition or
     * nothing. Because of the left join, an account with no ucid_game row still appears, with null
     * game fields. An account with several games yields one row per game. Rows are ordered by
     * history login time, newest first, and then by game login time.
     */
    private String selectSql = "select " + qualifiedColumn("account") + "," + qualifiedColumn("p2") + "," + qualifiedColumn("last_login_time") + "," + qualifiedColumn("is_random_password") + "," + qualifiedColumn("status") + "," + Preferences.gameColumn("game_id") + "," + Preferences.gameColumn("game_name") + "," + Preferences.aliasedColumn("last_login_time", "ucgameidlastlogin") + " from ucid_history left join ucid_game on " + Preferences.gameQualifiedColumn("account") + " = " + historyColumn("account") + " where " + historyColumn("status") + " <> 'D' {where} order by " + historyColumn("last_login_time") + " desc, " + Preferences.gameQualifiedColumn("last_login_time") + " desc";

    /**
     * Passes keepRaw = true, so password and p2 are stored exactly as held in the record, without
     * encoding.
     */
    public final boolean saveRecord(AccountRecord accountRecord, int db) {
        return insert(toContentValues(accountRecord, true), "ucid_history", db);
    }

    public final int updateRecord(AccountRecord accountRecord, int db) {
        // An empty or null account would match no row, so 0 rows updated is returned without
        // touching the database.
        if (accountRecord.account == null || accountRecord.account.length() == 0) {
            return 0;
        }
        // The account is escaped by SqlEscaper and placed inside a quoted SQL literal, not bound
        // as a parameter.
        String where = "account='" + SqlEscaper.escape(accountRecord.account) + '\'';
        return update(toContentValues(accountRecord, true), where, "ucid_history", db);
    }

    public final AccountRecord findByAccount(String account) {
        // The account is bound to the "?" in the added condition. Like every queryAccounts call,
        // this clears AccountContext.pendingAccount as a side effect.
        ArrayList queryAccounts = queryAccounts(" and " + historyColumn("account") + "=?", account);
        return queryAccounts.size() > 0 ? (AccountRecord)queryAccounts.get(0) : null;
    }

    /**
     * Soft delete: the row stays in ucid_history, and only the selectSql-based readers stop
     * returning it.
     */
    public final int markDeleted(AccountRecord accountRecord) {
        if (accountRecord.account == null || accountRecord.account.length() == 0) {
            return 0;
        }
        String where = "account='" + SqlEscaper.escape(accountRecord.account) + '\'';
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", "D");
        // Refreshing the time at deletion keeps the deleted row's last_login_time current for
        // readers that order by it.
        contentValues.put("last_login_time", Long.valueOf(System.currentTimeMillis()));
        // Unlike updateRecord, this uses the update overload without a database selector.
        return update(contentValues, where, "ucid_history");
    }

    public final AccountRecord findAccount(String account) {
        // Either branch takes the single newest row by last_login_time, ignoring status. An empty
        // or null account returns the most recent row of any account.
        return !TextUtils.isEmpty(account) ? queryOne(historyColumns, "account=?", new String[]{account}, "last_login_time DESC") : queryOne(historyColumns, null, null, "last_login_time DESC");
    }

    /**
     * db == 0 reads the main database. All rows are returned, including ones marked 'D', in no set
     * order. The password column is returned as stored.
     */
    public final ArrayList<AccountRecord> loadAll(int db) {
        Cursor query = null;
        ArrayList<AccountRecord> arrayList = new ArrayList<>();
        synchronized (LOCK) {
            try {
                SQLiteDatabase database;
                // Any value other than 0 reads through readDb().
                if (db == 0) {
                    database = readMainDb();
                } else {
                    database = readDb();
                }
                SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
                sQLiteQueryBuilder.setTables("ucid_history");
                query = sQLiteQueryBuilder.query(database, historyColumns, null, null, null, null, null);
                if (query != null) {
                    while (query.moveToNext()) {
                        AccountRecord accountRecord = new AccountRecord();
                        accountRecord.account = query.getString(query.getColumnIndex("account"));
                        accountRecord.p2 = query.getString(query.getColumnIndex("p2"));
                        accountRecord.password = query.getString(query.getColumnIndex("password"));
                        accountRecord.lastLoginTime = query.getLong(query.getColumnIndex("last_login_time"));
                        boolean randomPassword;
                        // Only the stored value 1 counts as a random password; 0 or any other
                        // value maps to false.
                        if (query.getInt(query.getColumnIndex("is_random_password")) == 1) {
                            randomPassword = true;
                        } else {
                            randomPassword = false;
                        }
                        accountRecord.randomPassword = randomPassword;
                        accountRecord.status = query.getString(query.getColumnIndex("status"));
                        arrayList.add(accountRecord);
                    }
                }
            } catch (Exception e) {
                // the records read so far are returned
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * When keepRaw is true, password and p2 are copied unchanged. When it is false, password is
     * never written; p2 is hex-encoded after MessageCodec for random passwords, kept as is
     * otherwise, and left out entirely when it equals "noPwd".
     */
    public static ContentValues toContentValues(AccountRecord accountRecord, boolean keepRaw) {
        ContentValues contentValues = new ContentValues();
        if (StringUtils.isNotEmpty(accountRecord.account)) {
            contentValues.put("account", accountRecord.account);
        }
        String p2 = accountRecord.p2;
        // With an empty p2, the password column is not written even when keepRaw is true, and p2
        // is stored as an empty string.
        if (StringUtils.isNotEmpty(p2)) {
            if (keepRaw) {
                contentValues.put("password", accountRecord.password);
                contentValues.put("p2", p2);
            } else if (!p2.equals("noPwd")) {
                if (accountRecord.randomPassword) {
                    contentValues.put("p2", ByteCodec.toHex(MessageCodec.encode(p2.getBytes())));
                } else {
                    contentValues.put("p2", p2);
                }
            }
        } else {
            contentValues.put("p2", "");
        }
        // A zero or negative time is normalised to 0. For example, lastLoginTime -5 is stored as
        // 0.
        if (accountRecord.lastLoginTime > 0) {
            contentValues.put("last_login_time", Long.valueOf(accountRecord.lastLoginTime));
        } else {
            contentValues.put("last_login_time", Integer.valueOf(0));
        }
        contentValues.put("is_random_password", Integer.valueOf(accountRecord.randomPassword ? 1 : 0));
        // status is put even when null, so an update through these values also overwrites status.
        contentValues.put("status", accountRecord.status);
        return contentValues;
    }

    public final AccountRecord findLatest() {
        // A null where clause leaves {where} empty. An empty arg permits the pending-account
        // placeholder, so the result may be that placeholder rather than a stored row.
        ArrayList queryAccounts = queryAccounts(null, "");
        return queryAccounts.size() > 0 ? (AccountRecord)queryAccounts.get(0) : null;
    }

    /**
     * Reads through readDb() with a limit of "1", so at most one row is mapped. Game columns are
     * not read here, so gameId and gameName stay unset.
     */
    private AccountRecord queryOne(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor query = null;
        AccountRecord accountRecord = null;
        synchronized (LOCK) {
            try {
                SQLiteDatabase readDb = readDb();
                SQLiteQueryBuilder sQLiteQueryBuilder = new SQLiteQueryBuilder();
                sQLiteQueryBuilder.setTables("ucid_history");
                query = sQLiteQueryBuilder.query(readDb, columns, selection, selectionArgs, null, null, orderBy, "1");
                if (query != null && query.moveToNext()) {
                    // on a failure below, the partly filled record is returned
                    accountRecord = new AccountRecord();
                    boolean randomPassword;
                    accountRecord.account = query.getString(query.getColumnIndex("account"));
                    if (query.getInt(query.getColumnIndex("is_random_password")) == 1) {
                        randomPassword = true;
                    } else {
                        randomPassword = false;
                    }
                    accountRecord.randomPassword = randomPassword;
                    String string = query.getString(query.getColumnIndex("p2"));
                    accountRecord.status = query.getString(query.getColumnIndex("status"));
                    if (StringUtils.isNotEmpty(string)) {
                        // An encoded p2 is decoded only for random passwords: hex text becomes
                        // bytes, PayloadCodec decodes them into decodedPassword, and
                        // PasswordCipher.decrypt of that becomes p2. An encoded p2 without the
                        // random flag is blanked to "". A p2 that is not encoded is used as is.
                        if (PayloadCodec.isEncoded(string)) {
                            if (randomPassword) {
                                String decoded = PayloadCodec.decodeToString(ByteCodec.toBytes(string));
                                accountRecord.decodedPassword = decoded;
                                accountRecord.p2 = PasswordCipher.decrypt(decoded);
                            } else {
                                accountRecord.p2 = "";
                            }
                        } else {
                            accountRecord.p2 = string;
                        }
                    } else {
                        accountRecord.p2 = "";
                    }
                    accountRecord.lastLoginTime = query.getLong(query.getColumnIndex("last_login_time"));
                } else {
                    accountRecord = null;
                }
            } catch (Exception e) {
                StatLogger.logError(e);
            } catch (StackOverflowError e) {
                StatLogger.logError(e);
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            return accountRecord;
        }
    }

    /**
     * whereClause must contain exactly one "?" when it is non-null, since arg is bound to it. A
     * null arg binds the text "null". A null whereClause runs the query without parameters.
     */
    public final ArrayList<AccountRecord> queryAccounts(String whereClause, String arg) {
        Cursor rawQuery = null;
        AccountRecord accountRecord;
        boolean randomPassword;
        boolean pendingFound = false;
        ArrayList<AccountRecord> arrayList2 = new ArrayList<>();
        synchronized (LOCK) {
            try {
                SQLiteDatabase readDb = readDb();
                new SQLiteQueryBuilder().setTables("ucid_history");
                String sql = this.selectSql;
                if (whereClause != null) {
                    // Every SQLiteDatabase.rawQuery returns a cursor, so moveToNext below is
                    // called on a non-null cursor unless an exception is thrown first.
                    rawQuery = readDb.rawQuery(sql.replace("{where}", whereClause), new String[]{String.valueOf(arg)});
                } else {
                    rawQuery = readDb.rawQuery(sql.replace("{where}", ""), null);
                }
                while (rawQuery.moveToNext()) {
                    accountRecord = new AccountRecord();
                    String string = rawQuery.getString(rawQuery.getColumnIndex("account"));
                    accountRecord.account = string;
                    if (rawQuery.getInt(rawQuery.getColumnIndex("is_random_password")) == 1) {
                        randomPassword = true;
                    } else {
                        randomPassword = false;
                    }
                    accountRecord.randomPassword = randomPassword;
                    String string2 = rawQuery.getString(rawQuery.getColumnIndex("p2"));
                    accountRecord.status = rawQuery.getString(rawQuery.getColumnIndex("status"));
                    // Same p2 decoding as queryOne: encoded plus random gives the decrypted text,
                    // encoded without random gives "", and a plain value is kept.
                    if (StringUtils.isNotEmpty(string2)) {
                        if (PayloadCodec.isEncoded(string2)) {
                            if (randomPassword) {
                                String decoded = PayloadCodec.decodeToString(ByteCodec.toBytes(string2));
                                accountRecord.decodedPassword = decoded;
                                accountRecord.p2 = PasswordCipher.decrypt(decoded);
                            } else {
                                accountRecord.p2 = "";
                            }
                        } else {
                            accountRecord.p2 = string2;
                        }
                    } else {
                        accountRecord.p2 = "";
                    }
                    accountRecord.lastLoginTime = rawQuery.getLong(rawQuery.getColumnIndex("last_login_time"));
                    accountRecord.gameId = rawQuery.getInt(rawQuery.getColumnIndex("game_id"));
                    string2 = rawQuery.getString(rawQuery.getColumnIndex("game_name"));
                    if (string2 == null) {
                        string2 = "";
                    }
                    accountRecord.gameName = string2;
                    // The join can return one row per game for the same account; a record equal to
                    // one already listed, by AccountRecord.equals, is not added again.
                    if (!arrayList2.contains(accountRecord)) {
                        // the pending account is moved to the front of the list
                        if (AccountContext.pendingAccount == null || AccountContext.pendingAccount.length() <= 0 || !string.equals(AccountContext.pendingAccount)) {
                            arrayList2.add(accountRecord);
                        } else {
                            arrayList2.add(0, accountRecord);
                            pendingFound = true;
                        }
                    }
                }
                // When the pending account has no stored row and no argument was given, a
                // placeholder record holding just that account and the current time is put first.
                if (StringUtils.isNotEmpty(AccountContext.pendingAccount) && !pendingFound && StringUtils.isEmpty(arg)) {
                    accountRecord = new AccountRecord();
                    accountRecord.account = AccountContext.pendingAccount;
                    accountRecord.lastLoginTime = System.currentTimeMillis();
                    arrayList2.add(0, accountRecord);
                }
                // The pending account is consumed by the first query that gets this far. If an
                // exception is thrown earlier, it stays set for the next call.
                AccountContext.pendingAccount = "";
            } catch (Exception e) {
                // the records read so far are returned
            } finally {
                if (rawQuery != null) {
                    rawQuery.close();
                }
            }
            return arrayList2;
        }
    }

    private static String qualifiedColumn(String column) {
        // Aliases the qualified column back to its bare name, so cursor lookups by name work. For
        // example, "account" becomes "ucid_history.account account".
        return "ucid_history." + column + ' ' + column;
    }

    private static String historyColumn(String column) {
        // Unaliased form, used in the join, where and order-by parts of selectSql.
        return "ucid_history." + column;
    }

    /** The working database (1) holds history whose passwords may need moving to p2. */
    public static boolean needsMigration() {
        return cn.brivovia.account.core.db.AccountDb.ucidHistory().getRecordCount() > 0;
    }

    /**
     * db == 0 writes to the main database, and any other value to writeDb(). Each affected row is
     * updated in place, keyed by account.
     */
    public final void migratePasswords(int db) {
        Cursor cursor = null;
        synchronized (LOCK) {
            try {
                int columnIndex;
                int isRandomPassword;
                SQLiteDatabase database;
                StringBuilder stringBuilder;
                if (db == 0) {
                    database = writeMainDb();
                } else {
                    database = writeDb();
                }
                // The select below names p2, so on a table without that column only an error is
                // logged and nothing is read.
                if (TableColumnChecker.hasColumn("ucid_history", "p2", database)) {
                    // Picks two kinds of rows: those with an empty password, random flag 1 and a
                    // non-empty p2, and those with an empty p2 but a non-empty password.
                    cursor = database.rawQuery("select account, password, is_random_password, p2 from ucid_history where (( password is null or password = '' ) and is_random_password = 1 and p2 <> '' and p2 is not null ) or (( p2 is null or p2 = '' ) and password <> '' and password is not null)", null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            columnIndex = cursor.getColumnIndex("account");
                            String account = cursor.getString(columnIndex);
                            columnIndex = cursor.getColumnIndex("password");
                            String password = cursor.getString(columnIndex);
                            columnIndex = cursor.getColumnIndex("is_random_password");
                            isRandomPassword = cursor.getInt(columnIndex);
                            columnIndex = cursor.getColumnIndex("p2");
                            String p2 = cursor.getString(columnIndex);
                            // For an empty p2, the repair depends on the random flag: 1 copies
                            // password into p2 unchanged, and 0 stores the decrypted plain text in
                            // p2 only when password is encoded; other cases are logged.
                            if (StringUtils.isEmpty(p2)) {
                                if (isRandomPassword == 1) {
                                    if (StringUtils.isNotEmpty(password)) {
                                        database.execSQL("update ucid_history set p2 = password where account = ?", new String[]{account});
                                        AccountLogger.info("UcidHistoryDao", "updatePassword", "p2 is Empty, isRandomPassword is true, copy password to p2, account is ".concat(String.valueOf(account)));
                                    }
                                } else if (isRandomPassword == 0) {
                                    if (StringUtils.isNotEmpty(password)) {
                                        if (PayloadCodec.isEncoded(password)) {
                                            database.execSQL("update ucid_history set p2 = ?  where  account = ?", new String[]{PasswordCipher.decrypt(PayloadCodec.decodeToString(ByteCodec.toBytes(password))), account});
                                            AccountLogger.info("UcidHistoryDao", "updatePassword", "p2 is Empty, isRandomPassword is false, encrypt password to p2, account is ".concat(String.valueOf(account)));
                                        } else {
                                            AccountLogger.error("UcidHistoryDao", "updatePassword", "password\u5b57\u6bb5\u5b58\u50a8\u7684\u6570\u636e\u4e0d\u662f\u91c7\u7528M9\u52a0\u5bc6");
                                        }
                                    }
                                } else {
                                    // Reached only for a flag value other than 0 or 1; the logged
                                    // message ends with that value.
                                    stringBuilder = new StringBuilder("\u6570\u636e\u5e93\u4e2d\u5b58\u50a8\u7684\u662f\u5426\u968f\u673a\u5bc6\u7801\u5b57\u6bb5\u53ef\u80fd\u88ab\u4fee\u6539\uff0c\u6570\u636e\u5e93\u4e2d\u5b9e\u9645\u5b58\u50a8\u7684\u5b57\u6bb5\u4e3a");
                                    stringBuilder.append(isRandomPassword);
                                    AccountLogger.error("UcidHistoryDao", "updatePassword", stringBuilder.toString());
                                }
                            } else if (StringUtils.isEmpty(password) && PayloadCodec.isEncoded(p2)) {
                                database.execSQL("update ucid_history set password = p2 where account = ?", new String[]{account});
                                AccountLogger.info("UcidHistoryDao", "updatePassword", "p2 is not  Empty, isRandomPassword is true, p2 to password, account is ".concat(String.valueOf(account)));
                            }
                        }
                    }
                } else {
                    AccountLogger.error("UcidHistoryDao", "migratePassword", "\u6267\u884c\u8fc1\u79fb\u5bc6\u7801\u65f6\uff0c\u6570\u636e\u5e93\u8868\u4e0d\u5b58\u5728p2\u5b57\u6bb5");
                }
            } catch (Exception e) {
                // Any failure stops the remaining rows, but updates already run stay applied,
                // since no transaction wraps them.
                AccountLogger.error("UcidHistoryDao", "migratePassword", "\u8fc1\u79fb\u5bc6\u7801\u51fa\u9519 " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Counts every row, including ones marked 'D', through readDb(). On any error it returns 0.
     */
    public final int getRecordCount() {
        int count = 0;
        Cursor cursor = null;
        synchronized (LOCK) {
            try {
                cursor = readDb().rawQuery("select count(*) from ucid_history", null);
                if (cursor != null && cursor.moveToNext()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                AccountLogger.error("UcidHistoryDao", "getUcidRecordCount", "获取ucid_history表记录条数出错" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return count;
        }
    }
}
