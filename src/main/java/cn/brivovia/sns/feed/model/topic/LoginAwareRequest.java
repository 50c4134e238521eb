/*
 * Base for requests that need a logged-in account. It starts the login flow instead of sending
 * when no account is logged in, and also when the server answers with state code 5000014. The
 * listener given to requestWithBundleCallback is kept in a package-visible field, so
 * LoginRetryCallback can resend the request after a successful login or report an error after a
 * failed one.
 */
package cn.brivovia.sns.feed.model.topic;

import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ServerException;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;

import jiuyou.lt.R;

public abstract class LoginAwareRequest extends BaseNetRequest {
    /**
     * Assigned before login is requested, so that LoginRetryCallback can read it back after login.
     */
    RequestManager.RequestFinishListener listener;
    private AuthCallback loginCallback;

    public final void requestWithBundleCallback(RequestManager.RequestFinishListener listener) {
        // Stored first so that a successful login can call this method again with the same
        // listener and then send the request.
        this.listener = listener;

        AccountManager.getInstance();
        if ((!AccountManager.isLoggedIn())) {
            this.requestLogin();
        } else {
            super.execute(listener);
        }
    }

    @Override
    protected Bundle parseResult(Result rawRes) throws RequestException, ServerException {
        Bundle data = new Bundle();
        if (!rawRes.checkResult()) {
            // state code 5000014 starts the login flow instead of failing
            if (rawRes.getStateCode() == 5000014) {
                this.requestLogin();
            } else {
                // Any other failure code becomes a ServerException carrying the server's message
                // and code.
                throw new ServerException(rawRes.getStateMsg(), rawRes.getStateCode());
            }
        }
        // Reached on success, or on code 5000014 after login has started; the bundle is empty
        // either way and subclasses add their own fields.
        return data;
    }

    private void requestLogin() {
        if (loginCallback == null) {
            LoginParams params = new LoginParams(1);
            // Builds login parameters titled with the app's login string and source "floatview",
            // then wraps this request in a LoginRetryCallback so the outcome returns to it.
            params.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
            params.source = "floatview";
            AccountManager.getInstance().login(new LoginRetryCallback(this, params));
        } else {
            AccountManager.getInstance().login(loginCallback);
        }
    }
}
