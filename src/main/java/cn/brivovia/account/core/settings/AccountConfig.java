package cn.brivovia.account.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

/**
 * Stored settings of the account component (preferences "account_config"): the account server,
 * the si the server gave, the last login type and the account of each type, and the login flags.
 */
public final class AccountConfig {
    /** The account server, from the app's host settings. */
    public static String serverUrl = context().getString(R.string.public_account_server);

    private static final String NAME = "account_config";

    private AccountConfig() {
    }

    private static Context context() {
        return AccountContext.applicationContext != null
                ? AccountContext.applicationContext : BrivoViaClientApplication.getInstance();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean isFirstLogin() {
        return prefs().getBoolean("first_login", true);
    }

    public static void setFirstLogin(boolean first) {
        prefs().edit().putBoolean("first_login", first).apply();
    }

    public static String getSi() {
        return prefs().getString("si", "");
    }

    public static boolean hasSi() {
        return getSi().length() > 0;
    }

    public static void setSi(String si) {
        put("si", si);
    }

    /** After a failed auto login the next start shows the login page. */
    public static void setNeedManualLogin(boolean need) {
        prefs().edit().putBoolean("need_manual_login", need).apply();
    }

    public static boolean isManualLoginForced() {
        return prefs().getBoolean("need_manual_login", false);
    }

    public static boolean isAutoLoginEnabled() {
        return prefs().getBoolean("auto_login", true);
    }

    public static int getLastLoginType() {
        return prefs().getInt("last_login_type", -1);
    }

    /** 0 ucid, 3 phone (ticket), 301 qq. */
    public static void setLastLoginType(int type) {
        prefs().edit().putInt("last_login_type", type).apply();
    }

    /** The account of the last login of this type, or "". */
    public static String getAccountByType(int type) {
        return prefs().getString("account_" + type, "");
    }

    /** Stores the account under the last login type. */
    public static void setLastAccount(String account) {
        put("account_" + getLastLoginType(), account);
        put("last_account", account);
    }

    public static void saveUcidAccount(String account) {
        put("account_0", account);
        put("last_account", account);
    }

    /** The account of the last login of any type. */
    public static String getDefaultAccount() {
        return prefs().getString("last_account", "");
    }

    public static String getQqTicket() {
        return prefs().getString("qq_ticket", "");
    }

    public static void setQqTicket(String ticket) {
        put("qq_ticket", ticket);
    }

    public static void setQqToken(String token) {
        put("qq_token", token);
    }

    public static void setQqNickName(String nickName) {
        put("qq_nickname", nickName);
    }

    public static String getSavedDeviceId() {
        return prefs().getString("device_id", "");
    }

    public static void saveDeviceId(String id) {
        put("device_id", id);
    }

    public static void clearSavedDeviceId() {
        prefs().edit().remove("device_id").apply();
    }

    /** Hash of the system config file written with the last config. */
    public static String getStoredHash() {
        return prefs().getString("system_config_hash", "");
    }

    public static void setStoredHash(String hash) {
        put("system_config_hash", hash);
    }

    /** A remembered password was used: the next start may log in by itself again. */
    public static void onPasswordSaved() {
        setNeedManualLogin(false);
    }

    /** Id of this client at the account server. */
    public static String getClientId() {
        return context().getString(R.string.server_app_name);
    }
}
