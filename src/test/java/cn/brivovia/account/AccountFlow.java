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
        return openLogin(top, source, "slidepage");
    }

    /** The same in the given page style ("slidepage": full pages, "floatview": dialog pages). */
    public static Activity openLogin(Activity top, String source, String style) throws Exception {
        // the start's own login check first ends (logged in or not)
        AppStart.await(() -> AccountManager.getLoginState() == cn.brivovia.account.common.AccountState.LoginState.UNLOGINED
                || AccountManager.getLoginState() == cn.brivovia.account.common.AccountState.LoginState.LOGINED);
        LoginParams params = new LoginParams(1);
        params.source = source;
        params.password = style;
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

    /** Types the text into the field of the top activity. */
    public static void type(Activity top, int id, CharSequence text) {
        ((android.widget.EditText) top.findViewById(id)).setText(text);
    }

    /** Registers an account and logs it in through the name-and-password page; its ucid. */
    public static String loggedIn(Activity top) throws Exception {
        String ucid = registered("secret123");
        Activity page = openLogin(top, "uc");
        type(page, R.id.account_ucidlogin_account_edittext, ucid);
        type(page, R.id.account_ucidlogin_password_edittext, "secret123");
        result[0] = false;
        page.findViewById(R.id.account_ucidlogin_login_button).performClick();
        AppStart.await(() -> result[0]);
        return ucid;
    }

    /** A phone with a ready SIM (operator 46000) that may send SMS. */
    public static void simPhone() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        org.robolectric.Shadows.shadowOf(tm).setSimState(android.telephony.TelephonyManager.SIM_STATE_READY);
        org.robolectric.Shadows.shadowOf(tm).setSimOperator("46000");
        org.robolectric.Shadows.shadowOf(app.getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY, true);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.SEND_SMS);
    }

    /** Waits for the SMS that the app sends and delivers it from the phone to the account server's gateway (as the carrier does); the SMS. */
    public static org.robolectric.shadows.ShadowSmsManager.TextSmsParams deliverSentSms(String mobile) throws Exception {
        org.robolectric.shadows.ShadowSmsManager sms = org.robolectric.Shadows.shadowOf(android.telephony.SmsManager.getDefault());
        AppStart.await(() -> sms.getLastSentTextMessageParams() != null);
        org.robolectric.shadows.ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        com.alibaba.fastjson.JSONObject up = new com.alibaba.fastjson.JSONObject();
        up.put("mobile", mobile);
        up.put("content", sent.getText());
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("data", up);
        stubserver.StubServer.get().callService("account.smsGateway.upSms", body);
        return sent;
    }
}
