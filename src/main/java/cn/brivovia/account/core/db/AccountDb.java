package cn.brivovia.account.core.db;

import cn.brivovia.account.history.LoginHistoryStore;
import cn.brivovia.account.history.Preferences;
import cn.brivovia.account.history.UcidHistoryDao;

/**
 * The tables of the account databases.
 */
public final class AccountDb extends BaseDao {
    private static final AccountDb INSTANCE = new AccountDb();
    private static final UcidHistoryDao UCID_HISTORY = new UcidHistoryDao();
    private static final LoginHistoryStore ACCOUNT_HISTORY = new LoginHistoryStore();
    private static final Preferences PREFERENCES = new Preferences();
    private static final PasswordDao PASSWORDS = new PasswordDao();

    private AccountDb() {
    }

    public static AccountDb getInstance() {
        return INSTANCE;
    }

    /** ucid_history: accounts logged in by name or ucid and password. */
    public static UcidHistoryDao ucidHistory() {
        return UCID_HISTORY;
    }

    /** account_history: phone numbers logged in by SMS code or ticket. */
    public static LoginHistoryStore accountHistory() {
        return ACCOUNT_HISTORY;
    }

    /** ucid_game: the games each account logged in to. */
    public static Preferences preferences() {
        return PREFERENCES;
    }

    public static PasswordDao passwords() {
        return PASSWORDS;
    }

    /** gameuser_history: kept only to be cleared. */
    public static BaseDao gameUserHistory() {
        return INSTANCE;
    }

    /** The ucid of the last login, 0 when none. */
    public int getLastLoginId() {
        return cn.brivovia.account.AccountUtils.getUcid();
    }
}
