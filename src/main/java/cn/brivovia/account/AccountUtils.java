package cn.brivovia.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.config.LoginCtrl;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import org.json.JSONObject;

/**
 * The account of this device: ucid, sid, service ticket, names and login type, kept in the
 * preferences, plus the user center info of the logged-in user. One instance is held by
 * AccountInitTask; the stored values are read through the static getters.
 */
public final class AccountUtils {
    private static final String PREFS = "account_info";

    private AccountManager accountManager;
    private UserCenterInfo userCenterInfo;

    private static SharedPreferences prefs() {
        return AccountContext.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getUcid() {
        return prefs().getInt("ucid", 0);
    }

    public static void setUcid(int ucid) {
        prefs().edit().putInt("ucid", ucid).apply();
    }

    public static String getSid() {
        return prefs().getString("sid", "");
    }

    public static void setSid(String sid) {
        prefs().edit().putString("sid", sid).apply();
    }

    public static String getServiceTicket() {
        return prefs().getString("service_ticket", "");
    }

    public static void setServiceTicket(String serviceTicket) {
        prefs().edit().putString("service_ticket", serviceTicket).apply();
    }

    public static String getNickname() {
        return prefs().getString("nick_name", "");
    }

    public static void setNickName(String nickName) {
        prefs().edit().putString("nick_name", nickName).apply();
    }

    /**
     * The account name last logged in with; it stays after logout so the login page can offer it.
     */
    public static String getAccountName() {
        return prefs().getString("account", "");
    }

    public static void setAccount(String account) {
        prefs().edit().putString("account", account).apply();
    }

    /**
     * 0 when nobody is logged in.
     */
    public static int getLoginType() {
        return isLoggedIn() ? prefs().getInt("login_type", 0) : 0;
    }

    public static void setLoginType(int loginType) {
        prefs().edit().putInt("login_type", loginType).apply();
    }

    public static void setLoginTime(long time) {
        prefs().edit().putLong("login_time", time).apply();
    }

    /**
     * Logged in means a ucid and a sid are stored.
     */
    public static boolean isLoggedIn() {
        return getUcid() > 0 && getSid().length() > 0;
    }

    /**
     * A ucid stays stored after the sid is lost, so a background login can try again.
     */
    public static boolean hasEverLoggedIn() {
        return getUcid() > 0;
    }

    /**
     * A login record is the stored session; logging out removes it.
     */
    public static boolean hasLoginRecord() {
        return hasEverLoggedIn() && getSid().length() > 0;
    }

    /**
     * The stored login may be renewed without asking the user.
     */
    public static boolean isAutoLogin() {
        return hasEverLoggedIn() && prefs().getLong("login_time", 0L) > 0L;
    }

    /**
     * Applies the outcome of a sid refresh: a refused session is logged out.
     */
    public static void handleReacquireResult(boolean needRelogin, int reacquireSidCode) {
        StatLogger.info("LoginStatus# reacquire result needRelogin:" + needRelogin + ", code:" + reacquireSidCode, new Object[0]);
        if (needRelogin) {
            current().clear();
            AccountManager.setLoginState(AccountState.LoginState.UNLOGINED, 2, false);
        }
    }

    private static AccountUtils current() {
        return cn.brivovia.gamemanager.startup.init.task.AccountInitTask.getInstance().getAccount();
    }

    public final AccountManager getAccountManager() {
        if (this.accountManager == null) {
            this.accountManager = AccountManager.getInstance();
        }
        return this.accountManager;
    }

    public final UserCenterInfo getUserCenterInfo() {
        return this.userCenterInfo;
    }

    /**
     * Keeps the user center info and checks its check-in gift and coin notice.
     */
    public final void setUserCenterInfo(UserCenterInfo info) {
        this.userCenterInfo = info;
        if (info != null && info.userCheckInfo != null) {
            TaskExecutor.execute(new CheckInGiftTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.NORMAL, info));
        }
    }

    public final boolean isLogined() {
        return isLoggedIn();
    }

    /**
     * Forgets the session and the user data; the account name and ucid stay for the next login.
     */
    public final void clear() {
        this.userCenterInfo = null;
        prefs().edit().remove("sid").remove("service_ticket").remove("nick_name").putLong("login_time", 0L).apply();
    }

    /**
     * Renews the sid in the background when the user logged in before (or always with force).
     */
    public final void refresh(boolean force) {
        if (force || hasEverLoggedIn()) {
            TaskExecutor.execute(new AccountRefreshRunnable(this));
        }
    }

    public final void refresh() {
        refresh(true);
    }

    /**
     * Sends the stored sid to the account server and keeps the new one. A refused session sets
     * needRelogin.
     */
    public final LoginStatusResult reacquireSidImmediately() {
        LoginStatusResult result = new LoginStatusResult();
        if (!hasEverLoggedIn()) {
            result.reacquireSidCode = -1;
            return result;
        }
        ApiResult apiResult = LoginCtrl.refreshLogin(getSid());
        result.reacquireSidCode = apiResult.code;
        if (apiResult.success) {
            JSONObject data = apiResult.data instanceof JSONObject ? (JSONObject) apiResult.data : null;
            if (data != null && data.optString("sid").length() > 0) {
                setSid(data.optString("sid"));
                setServiceTicket(data.optString("serviceTicket", getServiceTicket()));
            }
            result.success = true;
            result.loginStatus = 1;
        } else {
            result.success = true;
            result.needRelogin = apiResult.code != ApiResult.NO_RESPONSE;
            result.loginStatus = -1;
        }
        return result;
    }

    /**
     * Keeps the sid of a new session; timeout is the server's session life in seconds.
     */
    public final void updateSession(String sid, int timeout) {
        prefs().edit().putString("sid", sid).putInt("sid_timeout", timeout).putLong("login_time", System.currentTimeMillis()).apply();
    }

    /**
     * Status change broadcast with the account data, as listeners read it.
     */
    static Bundle buildStatusBundle(AccountState.LoginState state, int loginType) {
        Bundle bundle = new Bundle();
        bundle.putString("account_status", state.name());
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("ucid", getUcid());
            data.put("sid", getSid());
            data.put("loginType", loginType);
            json.put("state", state.name().toLowerCase(java.util.Locale.US));
            json.put("data", data);
        } catch (org.json.JSONException e) {
            StatLogger.error(e);
        }
        bundle.putString("json_value", json.toString());
        return bundle;
    }
}
