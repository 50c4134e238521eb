package cn.brivovia.account.context;

import android.content.Context;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.model.AccountInfo;

/**
 * Process-wide state of the account component: the application context, the client's settings and
 * the flags of the current login session.
 */
public final class AccountContext {
    public static Context applicationContext;
    public static String appName = "";
    public static String carrier = "";
    public static boolean debugMode;
    public static boolean initialized;
    public static boolean configLoaded;

    /** ucid of the logged-in user, filled at start from the stored account */
    public static int userId;
    /** login name offered by the login page */
    public static String loginName = "";
    /** account name of the current login */
    public static String currentAccount = "";
    /** account just registered, put first in the history list */
    public static String pendingAccount = "";
    public static String currentMobile = "";
    public static AccountInfo loginInfo;
    public static int lastUcid;
    /** the user logged in with another account than the last one */
    public static boolean accountChanged;
    public static boolean passwordSaved;
    public static String savedPassword = "";
    /** the server refused the session; a new login is needed */
    public static boolean sessionInvalid;
    public static boolean logoutRequested;
    public static boolean loginRunning;
    public static boolean loggedIn;
    public static String sessionId = "";
    public static boolean rememberFlag;
    public static int sessionState;

    private AccountContext() {
    }

    public static String getSid() {
        return AccountUtils.getSid();
    }

    public static String getTicket() {
        return AccountUtils.getServiceTicket();
    }
}
