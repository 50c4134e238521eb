package cn.brivovia.sns;

import android.app.Activity;
import android.widget.EditText;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;

import jiuyou.lt.R;

/** Logs a new account in through the app's own login page (name and password), as a user does. */
public final class SnsLogin {
    private SnsLogin() {
    }

    /** An account that the server keeps, made through the app's register request; its ucid. */
    public static int register() {
        AuthRequest request = new AuthRequest();
        request.password = "secret123";
        request.token = "";
        ApiResult r = RegisterController.register(2, request);
        return Integer.parseInt(((JSONObject) r.data).optString("ucid"));
    }

    /** Registers an account and logs it in on the login page (one login a JVM); returns the top activity. */
    public static Activity logIn(Activity top) throws Exception {
        return AccountManager.isLoggedIn() ? top : logIn(top, register());
    }

    /** Logs the registered account in on the login page; returns the top activity. */
    public static Activity logIn(Activity top, final int ucid) throws Exception {
        LoginParams params = new LoginParams(1);
        params.source = "uc";
        params.password = "slidepage";
        AccountManager.getInstance().login(new AuthCallback(params) {
            @Override
            public void onResult(boolean success, String message, JSONObject data) {
            }
        });
        top = AppStart.follow(top);
        ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).setText(String.valueOf(ucid));
        ((EditText) top.findViewById(R.id.account_ucidlogin_password_edittext)).setText("secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        AppStart.await(() -> AccountManager.getUcid() == ucid);
        return AppStart.follow(top);
    }
}
