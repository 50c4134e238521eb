/*
 * Bridges a login attempt back to a post check. After a successful login it runs the stored
 * action; after a failed one it tells the optional PostCheckCallback that login was cancelled.
 * With a null callback, a failed login does nothing.
 */
package cn.brivovia.gamemanager.forum.model.request;

import cn.brivovia.account.common.LoginCallback;
import cn.brivovia.account.login2.LoginParams;

import org.json.JSONObject;

final class LoginCheckCallback extends LoginCallback
{
    final Runnable runnable;
    final PostChecker.PostCheckCallback callback;

    LoginCheckCallback(LoginParams loginParams, Runnable runnable, PostChecker.PostCheckCallback callback)
    {
        super(loginParams);
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public final void onLoginResult(boolean success, JSONObject data) {
        if (success)
            this.runnable.run();
        else if (this.callback != null)
            this.callback.onLoginCancel();
    }
}
