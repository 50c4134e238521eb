/*
 * Handles the asynchronous reply to the cmd 3 request that
 * ForegroundLoginHandler.checkBackgroundLogin sends. It forwards the status and code to the
 * caller's callback. When login did not succeed, it either reopens the login UI through
 * AccountManager or only reports a stat, depending on whether an AuthCallback exists and
 * showDialog is set. Every path ends by clearing the handler's backgroundLoggingIn flag, which
 * lets a later checkBackgroundLogin start a new request.
 */
package cn.brivovia.account;

import android.os.Bundle;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.ipc.IPCCallback;
import cn.brivovia.library.stat.log.StatLogger;

final class BackgroundLoginIpcCallback extends IPCCallback {
    final boolean showDialog;
    final BackgroundLoginCallback callback;
    final AuthCallback authCallback;
    final ForegroundLoginHandler handler;

    BackgroundLoginIpcCallback(ForegroundLoginHandler foregroundLoginHandler, BackgroundLoginCallback backgroundLoginCallback, AuthCallback authCallback, boolean showDialog) {
        super();
        this.handler = foregroundLoginHandler;
        this.callback = backgroundLoginCallback;
        this.authCallback = authCallback;
        this.showDialog = showDialog;
    }

    @Override
    public final void onCallback(Bundle bundle) {
        StatLogger.info("ForegroundLoginHandler# backgroundLogin onCallback : " + bundle, new Object[0]);
        // A reply lacking either key counts as an IPC failure: the callback gets status -1 and
        // code -15, the same code getBackgroundLastReacquireSidCode returns when its synchronous
        // call fails.
        if (bundle != null && bundle.containsKey("bundle_login_status") && bundle.containsKey("bundle_reacquire_sid_code")) {
            int status = bundle.getInt("bundle_login_status");
            if (this.callback != null) {
                this.callback.onBackgroundLoginResult(status, bundle.getInt("bundle_reacquire_sid_code"));
            }
            // Status 1 is success and needs nothing more; any other status, including 2, falls
            // through to the fallback below.
            if (status != 1) {
                if (this.authCallback == null || !this.showDialog) {
                    ForegroundLoginHandler.reportBackgroundLogin("0");
                } else {
                    LoginParams loginParams = this.authCallback.getLoginParams();
                    if (loginParams != null) {
                        // The failure text goes into the params' token field before login is
                        // shown; the null check covers callbacks built without params.
                        loginParams.token = this.handler.loginFailText;
                    }
                    AccountManager.getInstance().login(this.authCallback);
                    ForegroundLoginHandler.reportBackgroundLogin("1");
                }
            }
        } else {
            ForegroundLoginHandler.reportIpcError("2");
            if (this.callback != null) {
                this.callback.onBackgroundLoginResult(-1, -15);
            }
            if (this.authCallback == null || !this.showDialog) {
                ForegroundLoginHandler.reportBackgroundLogin("0");
            } else {
                AccountManager.getInstance().login(this.authCallback);
                ForegroundLoginHandler.reportBackgroundLogin("1");
            }
        }
        // Reset on every reply, failures included; without it checkBackgroundLogin would keep
        // treating a login as in progress and only queue later callers.
        this.handler.backgroundLoggingIn = false;
    }
}
