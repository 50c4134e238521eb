package cn.brivovia.account;

import android.app.Activity;

import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.OnLogoutListener;
import cn.brivovia.account.common.state.InitMode;
import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.login2.Credentials;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * Entry of the account component for the rest of the app: login and logout, the login state and
 * its broadcast, and the current user's ids.
 */
public final class AccountManager {
    private static AccountManager instance;

    /** how the component was started */
    public InitMode mode = InitMode.MANUAL;
    private static AccountState.LoginState loginState = AccountState.LoginState.UNINITED;
    /** the caller waiting for the login dialog's answer */
    private AuthCallback pendingCallback;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * The callback that turns the init result into state changes; autoLogin says whether the
     * stored account is logged in without the user.
     */
    public final LoginInitCallback createContext(boolean autoLogin) {
        return new LoginInitCallback(this, autoLogin);
    }

    /**
     * Opens the login page; the callback hears the outcome once the user has logged in or left.
     */
    public final void login(AuthCallback callback) {
        this.pendingCallback = callback;
        LoginParams params = callback != null && callback.getLoginParams() != null ? callback.getLoginParams() : new LoginParams(1);
        LoginFacade.manualLogin(params);
    }

    /**
     * Answers at once when logged in, else tries the stored account, else opens the login page.
     */
    public final void checkLogin(AuthCallback callback) {
        ForegroundLoginHandler.getInstance().checkLogin(callback, "");
    }

    /**
     * Offers to log in with another account, e.g. one that a share or a game asks for.
     */
    public final void showSwitchAccountDialog(AuthCallback callback, Credentials credentials) {
        this.pendingCallback = callback;
        LoginFacade.showSwitchDialog(callback.getLoginParams(), credentials);
    }

    /**
     * Called by LoginFacade when the login flow has ended.
     */
    public final void onLoginCallback(boolean success, String error, JSONObject data) {
        AuthCallback callback = this.pendingCallback;
        this.pendingCallback = null;
        if (callback != null) {
            callback.onResult(success, error, data);
        }
    }

    /**
     * Shows a waiting dialog, clears the account's data and tells the listener when done.
     */
    public final void logout(Activity activity, OnLogoutListener listener) {
        LoadingDialog dialog = null;
        if (activity != null) {
            dialog = LoadingDialogs.create(activity, activity.getString(R.string.please_wait));
            LoadingDialogs.show(dialog);
        }
        TaskExecutor.execute(new LogoutTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.NORMAL, activity, dialog, listener));
    }

    /**
     * Sets the state and broadcasts it as "base_biz_account_status_change" with "account_status"
     * and "json_value". A change to LOGINED or UNLOGINED ends a running login flow.
     */
    public static void setLoginState(AccountState.LoginState state, int loginType, boolean logout) {
        StatLogger.info("AccountManager# state " + loginState + " -> " + state + ", loginType:" + loginType + ", logout:" + logout, new Object[0]);
        loginState = state;
        if (state == AccountState.LoginState.UNLOGINED && logout) {
            AccountContext.logoutRequested = true;
        }
        Framework.getInstance().getNavigator().sendNotification(
                Notification2.create("base_biz_account_status_change", AccountUtils.buildStatusBundle(state, loginType)));
        if (state == AccountState.LoginState.LOGINED || state == AccountState.LoginState.UNLOGINED) {
            LoginFacade.loginCallback(state == AccountState.LoginState.LOGINED);
        }
    }

    public static AccountState.LoginState getLoginState() {
        return loginState;
    }

    /**
     * Ends the login flow in progress before a new state is set.
     */
    public static void clearLoginSession() {
        AccountContext.loginRunning = false;
    }

    public static boolean isLoggedIn() {
        return AccountUtils.isLoggedIn();
    }

    public static int getUcid() {
        return AccountUtils.getUcid();
    }

    public static String getSid() {
        return AccountUtils.getSid();
    }

    public static String getServiceTicket() {
        return AccountUtils.getServiceTicket();
    }

    public static String getLoginName() {
        return AccountUtils.getAccountName();
    }

    public static String getNickName() {
        return AccountUtils.getNickname();
    }

    /**
     * The nickname, or the ucid while the user has none.
     */
    public static String getDefaultNickname() {
        String nickname = AccountUtils.getNickname();
        return nickname.length() > 0 ? nickname : String.valueOf(AccountUtils.getUcid());
    }

    /**
     * Renews the session in the background.
     */
    public static void refresh() {
        AccountInitTask.getInstance().getAccount().refresh(true);
    }
}
