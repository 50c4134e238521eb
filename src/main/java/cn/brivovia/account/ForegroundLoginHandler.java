/*
 * Coordinates login from the foreground process with a background login service reached over IPC
 * through BackgroundLoginHandler, with each request selected by an integer cmd in its Bundle.
 * checkLogin chooses between the existing login, a background login and the login UI.
 * checkBackgroundLogin either queues the caller while a background login is running or starts one,
 * showing a loading dialog. Queued callbacks are released when the
 * base_biz_background_login_finish notification arrives. The request's own reply goes to
 * BackgroundLoginIpcCallback, which clears backgroundLoggingIn. Outcomes and IPC errors are also
 * recorded as stat events.
 */
package cn.brivovia.account;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.common.AccountState.LoginState;
import cn.brivovia.account.login.LoginFacade;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundLoginHandler implements NotificationListener {
    /**
     * Lazily created singleton; volatile together with the double check in getInstance, so other
     * threads never see a partly built instance.
     */
    private static volatile ForegroundLoginHandler instance;
    /**
     * Callers waiting on a running background login; notifyBackgroundLoginCallbacks drains and
     * clears it.
     */
    private List<BackgroundLoginCallback> callbacks = new ArrayList<>();
    LoadingDialog loadingDialog;
    /**
     * True from the moment this side sends cmd 3 until BackgroundLoginIpcCallback receives the
     * reply; lets checkBackgroundLogin queue callers even when the background side does not yet
     * report status 2.
     */
    boolean backgroundLoggingIn = false;
    /**
     * Failure text read once at construction; written into LoginParams.token before the login UI
     * is reopened after a failed background login.
     */
    String loginFailText;

    public static ForegroundLoginHandler getInstance() {
        if (instance == null) {
            synchronized (ForegroundLoginHandler.class) {
                if (instance == null) {
                    instance = new ForegroundLoginHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Registers for three notifications on creation, so the singleton receives them from its first
     * use onward.
     */
    private ForegroundLoginHandler() {
        Framework.getInstance().getNavigator().registerNotification("base_biz_account_status_change", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_background_login_finish", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_network_state_changed", this);
        this.loginFailText = BrivoViaClientApplication.getInstance().getString(R.string.txt_login_fail);
    }

    /**
     * Synchronous IPC query with cmd 1; returns -1 and reports IPC error "1" when no reply bundle
     * comes back. Callers here treat 1 as logged in and 2 as in progress.
     */
    public static int getBackgroundLoginStatus() {
        int status;
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 1);
        Bundle result = IpcDispatcher.getInstance().sendSync(BackgroundLoginHandler.class, bundle);
        if (result == null) {
            StatLogger.warn("ForegroundLoginHandler# getBackgroundLoginStatus fail!");
            reportIpcError("1");
            status = -1;
        } else {
            status = result.getInt("bundle_login_status");
        }
        return status;
    }

    /**
     * Synchronous IPC query with cmd 2; falls back to -15 when no reply arrives, matching the code
     * BackgroundLoginIpcCallback uses for a malformed reply.
     */
    public static int getBackgroundLastReacquireSidCode() {
        int code;
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 2);
        Bundle result = IpcDispatcher.getInstance().sendSync(BackgroundLoginHandler.class, bundle);
        if (result == null) {
            StatLogger.warn("ForegroundLoginHandler# getBackgroundLastReacquireSidCode fail!");
            reportIpcError("1");
            code = -15;
        } else {
            code = result.getInt("bundle_reacquire_sid_code");
        }
        return code;
    }

    /**
     * Three cases: an existing login reports status 1 at once; a user who has logged in before
     * goes through the background login with a dialog shown; anyone else gets the login UI
     * directly.
     */
    public final void checkLogin(AuthCallback authCallback, String source) {
        AccountInitTask.getInstance().getAccount();
        if (AccountUtils.isLoggedIn()) {
            StatLogger.info("ForegroundLoginHandler# checkLogin already login", new Object[0]);
            notifyLoginResult(authCallback, 1, "already login");
        } else if (AccountUtils.hasEverLoggedIn()) {
            StatLogger.info("ForegroundLoginHandler# checkLogin is even login, wait or start background login", new Object[0]);
            checkBackgroundLogin(true, new LoginCheckCallback(this, authCallback, source), authCallback, source);
        } else {
            StatLogger.info("ForegroundLoginHandler# checkLogin not login, show login dialog", new Object[0]);
            AccountManager.getInstance().login(authCallback);
        }
    }

    /**
     * Only status 1 counts as success; the JSON payload from buildLoginResult is passed along
     * either way.
     */
    static void notifyLoginResult(AuthCallback authCallback, int status, String message) {
        authCallback.onResult(status == 1, message, buildLoginResult(status, authCallback.getLoginParams()));
    }

    /**
     * Code -3 selects the network failure text; every other code, including -15 from IPC errors,
     * gets the generic failure text.
     */
    public static String getLoginFailMessage(int code) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        String string = application.getResources().getString(R.string.txt_login_fail);
        return code == -3 ? application.getResources().getString(R.string.txt_login_fail_by_network) : string;
    }

    /**
     * If the background side reports 2 or a request sent from here is still open, the callback is
     * queued and also told status 2, code 0 at once, so it can be called twice: now and on the
     * finish notification. Status 1 answers 1, 1 without further IPC. Otherwise a cmd 3 request is
     * sent.
     */
    public final void checkBackgroundLogin(boolean showDialog, BackgroundLoginCallback callback, AuthCallback authCallback, String source) {
        int backgroundLoginStatus = getBackgroundLoginStatus();
        StatLogger.info("ForegroundLoginHandler# checkBackgroundLogin getBackgroundLoginStatus:" + backgroundLoginStatus + ", backgroundLoggingIn : " + this.backgroundLoggingIn, new Object[0]);
        if (backgroundLoginStatus == 2 || this.backgroundLoggingIn) {
            StatLogger.info("ForegroundLoginHandler# checkBackgroundLogin login ing, add to callback list:", new Object[0]);
            this.callbacks.add(callback);
            if (showDialog) {
                showLoginDialog();
                if ("message".equals(source)) {
                    StatAggregator aggregator = StatAggregator.getInstance();
                    AccountInitTask.getInstance().getAccount();
                    aggregator.addStatWithExtra("dialog_show", "xx_zddl", String.valueOf(AccountUtils.getUcid()));
                }
            }
            callback.onBackgroundLoginResult(2, 0);
        } else if (backgroundLoginStatus == 1) {
            callback.onBackgroundLoginResult(1, 1);
        } else {
            if (showDialog) {
                showLoginDialog();
                if ("message".equals(source)) {
                    StatAggregator aggregator = StatAggregator.getInstance();
                    AccountInitTask.getInstance().getAccount();
                    aggregator.addStatWithExtras("dialog_show", "xx_zddl", String.valueOf(AccountUtils.getUcid()), "1");
                }
            }
            StatLogger.info("ForegroundLoginHandler# backgroundLogin", new Object[0]);
            // Set before sending, so a second call that arrives before the reply is queued instead
            // of starting another request.
            this.backgroundLoggingIn = true;
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 3);
            IpcDispatcher.getInstance().send(BackgroundLoginHandler.class, new BackgroundLoginIpcCallback(this, callback, authCallback, showDialog), bundle);
        }
    }

    /**
     * Synchronized so notifying and clearing happen as one step; each queued callback gets the
     * finish result once, null entries are skipped, and clearing stops callbacks from firing again
     * on a later notification.
     */
    private synchronized void notifyBackgroundLoginCallbacks(int status, int code) {
        StatLogger.info("ForegroundLoginHandler# notifyBackgroundLoginCallback size:" + this.callbacks.size(), new Object[0]);
        if (this.callbacks.size() > 0) {
            for (BackgroundLoginCallback next : this.callbacks) {
                if (next != null) {
                    next.onBackgroundLoginResult(status, code);
                }
            }
            this.callbacks.clear();
        }
    }

    /**
     * Needs a current Activity; with none, no dialog is shown and loadingDialog keeps its previous
     * value.
     */
    private void showLoginDialog() {
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        if (activity != null) {
            this.loadingDialog = LoadingDialogs.create(activity, activity.getString(R.string.login_loading_tips));
            LoadingDialogs.show(this.loadingDialog);
        }
    }

    /**
     * Builds {state, code, data}. state is "logined" or "unlogined", from the lowercased enum
     * name. code is 0 when LoginFacade.isCallbackOk() is true and 1 otherwise. data holds the
     * params' username as tag (empty without params), the sid and ucid only when logged in (else
     * "" and 0), and loginType fixed at 2. On a JSON error the partly filled object is logged and
     * returned.
     */
    private static JSONObject buildLoginResult(int status, LoginParams loginParams) {
        JSONObject jSONObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("tag", loginParams != null ? loginParams.username : "");
            AccountInitTask.getInstance().getAccount();
            String sid;
            if (AccountUtils.isLoggedIn()) {
                AccountInitTask.getInstance().getAccount();
                sid = AccountUtils.getSid();
            } else {
                sid = "";
            }
            data.put("sid", sid);
            AccountInitTask.getInstance().getAccount();
            int ucid;
            if (AccountUtils.isLoggedIn()) {
                AccountInitTask.getInstance().getAccount();
                ucid = AccountUtils.getUcid();
            } else {
                ucid = 0;
            }
            data.put("ucid", ucid);
            data.put("loginType", 2);
            jSONObject.put("state", (status == 1 ? LoginState.LOGINED : LoginState.UNLOGINED).name().toLowerCase(Locale.US));
            jSONObject.put("code", !LoginFacade.isCallbackOk() ? 1 : 0);
            jSONObject.put("data", data);
        } catch (JSONException e2) {
            StatLogger.error(e2);
        }
        return jSONObject;
    }

    /**
     * Sends cmd 4 only for a user who is logged out but has logged in before; in every other case
     * nothing is sent.
     */
    public static void requestSidRefresh() {
        AccountInitTask.getInstance().getAccount();
        if (!AccountUtils.isLoggedIn()) {
            AccountInitTask.getInstance().getAccount();
            if (AccountUtils.hasEverLoggedIn()) {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 4);
                IpcDispatcher.getInstance().send(BackgroundLoginHandler.class, null, bundle);
            }
        }
    }

    @Override
    public void onNotify(Notification2 notification) {
        // An account status change or a network change closes any loading dialog that is showing.
        if ("base_biz_account_status_change".equals(notification.id) || "base_biz_network_state_changed".equals(notification.id)) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                LoadingDialogs.dismiss(this.loadingDialog);
            }
        } else if ("base_biz_background_login_finish".equals(notification.id)) {
            Bundle bundle = notification.bundle;
            if (bundle != null) {
                StatLogger.info("ForegroundLoginHandler# onReceiveMessage get Bundle data : " + bundle, new Object[0]);
                // The finish bundle's status and code go to every queued callback; a missing
                // bundle is reported to them as failure with -1, -1.
                notifyBackgroundLoginCallbacks(bundle.getInt("bundle_login_status"), bundle.getInt("bundle_reacquire_sid_code"));
                return;
            }
            StatLogger.info("ForegroundLoginHandler# onReceiveMessage get Bundle data return null.", new Object[0]);
            notifyBackgroundLoginCallbacks(-1, -1);
        }
    }

    /**
     * Records an IPC failure stat: "1" marks a failed synchronous query and "2" a malformed
     * asynchronous reply.
     */
    public static void reportIpcError(String error) {
        WaEventBody event = WaEventBody.forAction("action_login_ipc");
        event.putSanitized("IpcConnectError", error);
        WaStats.statEvent("ctBase", event);
    }

    /**
     * Makes two more synchronous IPC calls to attach the current status and code. showDialog records
     * whether the dialog path was taken: "1" if so, "0" if not.
     */
    static void reportBackgroundLogin(String showDialog) {
        WaEventBody event = WaEventBody.forAction("action_background_login");
        event.putSanitized("ForeGetBackLoginError", "1");
        event.putSanitized("IsShowLoginDialog", showDialog);
        // If IPC fails here, the values logged are -1 and -15, and each failure also reports IPC
        // error "1".
        event.putSanitized("BackgroundLoginStatus", String.valueOf(getBackgroundLoginStatus()));
        event.putSanitized("BackgroundLoginCode", String.valueOf(getBackgroundLastReacquireSidCode()));
        WaStats.statEvent("ctBase", event);
    }

    /**
     * Fire-and-forget cmd 6; unlike checkBackgroundLogin it does not set backgroundLoggingIn, so
     * later callers are not queued behind it.
     */
    public static void triggerBackgroundLogin() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 6);
        IpcDispatcher.getInstance().send(BackgroundLoginHandler.class, null, bundle);
    }

    /**
     * Passes the sid and timeout through unchanged with cmd 7; no reply is awaited.
     */
    public static void setSidWithTimeout(String sid, int timeout) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putInt("timeout", timeout);
        bundle.putInt("cmd", 7);
        IpcDispatcher.getInstance().send(BackgroundLoginHandler.class, null, bundle);
    }
}
