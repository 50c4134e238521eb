package cn.brivovia.account;

import android.app.Activity;
import android.widget.TextView;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;
import cn.brivovia.library.uilib.adapter.toast.ToastHandler;

import org.json.JSONObject;

import jiuyou.lt.R;

/** What the account tests do as the user: open the login flow, wait for pages and toasts. */
public final class AccountFlow {
    public static final boolean[] result = new boolean[2];

    /** Opens the login flow as the app's pages do, asking for the given page (source "uc": name and password). */
    public static Activity openLogin(Activity top, String source) throws Exception {
        LoginParams params = new LoginParams(1);
        params.source = source;
        params.password = "slidepage";
        AccountManager.getInstance().login(new AuthCallback(params) {
            @Override
            public void onResult(boolean success, String message, JSONObject data) {
                result[0] = true;
                result[1] = success;
            }
        });
        return AppStart.follow(top);
    }

    /** An account that the server keeps (made through the app's register request); its ucid. */
    public static String registered(String password) {
        AuthRequest request = new AuthRequest();
        request.password = password;
        request.token = "";
        ApiResult r = RegisterController.register(2, request);
        return ((JSONObject) r.data).optString("ucid");
    }

    /** Whether a toast with the text is queued or showing. */
    public static boolean toast(String text) {
        for (CustomToast t : ToastHandler.getInstance().toastQueue) {
            TextView title = (TextView) t.view.findViewById(R.id.title1);
            if (title != null && text.contentEquals(title.getText())) {
                return true;
            }
        }
        return false;
    }

    /** Runs the looper until a view with the id is on the top activity (activities it starts are built). */
    public static Activity until(Activity top, int id) throws Exception {
        final Activity[] at = {top};
        AppStart.await(() -> (at[0] = AppStart.follow(at[0])).findViewById(id) != null);
        return at[0];
    }
}
