package cn.brivovia.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.config.RegisterController;
import cn.brivovia.account.core.db.AccountDb;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login.model.AuthRequest;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;
import cn.brivovia.library.uilib.adapter.toast.ToastHandler;
import org.robolectric.shadows.ShadowDialog;
import stubserver.AccountPart;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 6: register, log in and log out from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    static final boolean[] result = new boolean[2];

    /** Opens the login flow as the app's pages do, asking for the given page (source "uc": name and password). */
    static Activity openLogin(Activity top, String source) throws Exception {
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

    @Test
    public void registerByAccountNameThenLogIn() throws Exception {
        Activity top = AppStart.launch();
        top = openLogin(top, "uc");
        top.findViewById(R.id.btn_option_text_right).performClick();
        top = AppStart.follow(top);
        ((EditText) top.findViewById(R.id.account_ucidregister_password_edittext)).setText("secret123");
        top.findViewById(R.id.account_ucidregister_register_button).performClick();
        final Activity[] at = {top};
        AppStart.await(() -> (at[0] = AppStart.follow(at[0])).findViewById(R.id.account_ucidregistersucc_account_edittext) != null);
        top = at[0];
        String ucid = ((EditText) top.findViewById(R.id.account_ucidregistersucc_account_edittext)).getText().toString();
        assertTrue("new ucid shown: " + ucid, ucid.matches("\\d+"));
        top.findViewById(R.id.account_ucidregistersucc_login_button).performClick();
        AppStart.await(() -> result[0]);
        assertEquals(Integer.parseInt(ucid), AccountManager.getUcid());
        assertTrue(result[0] && result[1]);
    }

    /** An account that the server keeps (made through the app's register request); its ucid. */
    static String registered(String password) {
        AuthRequest request = new AuthRequest();
        request.password = password;
        request.token = "";
        ApiResult r = RegisterController.register(2, request);
        return ((JSONObject) r.data).optString("ucid");
    }

    /** Whether a toast with the text is queued or showing. */
    static boolean toast(String text) {
        for (CustomToast t : ToastHandler.getInstance().toastQueue) {
            TextView title = (TextView) t.view.findViewById(R.id.title1);
            if (title != null && text.contentEquals(title.getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void passwordLoginHistoryAndLogout() throws Exception {
        Activity top = AppStart.launch();
        String ucid = registered("secret123");
        top = openLogin(top, "uc");
        ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).setText(ucid);
        ((EditText) top.findViewById(R.id.account_ucidlogin_password_edittext)).setText("wrong123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertTrue("server's message shown", AppStart.await(() -> toast("密码错误，请重新输入")));
        assertTrue(result[0] && !result[1]);
        assertFalse(AccountManager.isLoggedIn());

        result[0] = false;
        top = openLogin(top, "uc");
        ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).setText(ucid);
        ((EditText) top.findViewById(R.id.account_ucidlogin_password_edittext)).setText("secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        AppStart.await(() -> result[0]);
        assertTrue(result[1]);
        assertEquals(Integer.parseInt(ucid), AccountManager.getUcid());

        // log out from the settings page
        Framework.getInstance().getNavigator().sendMessage(SettingsFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.btn_exit_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        AppStart.await(() -> !AccountManager.isLoggedIn());
        assertFalse(AccountManager.isLoggedIn());

        // the login page offers the account from the history; deleting it leaves none
        top = openLogin(top, "uc");
        assertEquals(ucid, ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).getText().toString());
        top.findViewById(R.id.account_ucidlogin_arrow_imageview).performClick();
        ListView list = (ListView) top.findViewById(R.id.account_ucidlogin_account_listview);
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.account_history_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_messagebox2).performClick();
        AppStart.await(() -> list.getAdapter().getCount() == 0);
        assertNull(AccountDb.ucidHistory().findByAccount(ucid));
    }

    /** Runs the looper until a view with the id is on the top activity (activities it starts are built). */
    static Activity until(Activity top, int id) throws Exception {
        final Activity[] at = {top};
        AppStart.await(() -> (at[0] = AppStart.follow(at[0])).findViewById(id) != null);
        return at[0];
    }

    @Test
    public void smsCodeLoginThenTicketLogin() throws Exception {
        Activity top = AppStart.launch();
        String phone = "13800138000";
        top = openLogin(top, "mobile");
        ((EditText) top.findViewById(R.id.account_ticketlogin_account_edittext)).setText(phone);
        top.findViewById(R.id.account_ticketlogin_login_button).performClick();
        top = until(top, R.id.account_smscodesend_send_button);
        assertEquals(phone, ((EditText) top.findViewById(R.id.account_smscodesend_phone_edittext)).getText().toString());
        top.findViewById(R.id.account_smscodesend_send_button).performClick();
        top = until(top, R.id.account_smscodelogin_smscode_edittext);
        ((EditText) top.findViewById(R.id.account_smscodelogin_smscode_edittext)).setText(AccountPart.lastSmsCode(phone));
        top.findViewById(R.id.account_smscodelogin_login_button).performClick();
        AppStart.await(() -> result[0]);
        assertTrue(result[1]);
        int ucid = AccountManager.getUcid();
        assertEquals(ucid, (int) AccountPart.ucidOfSid(AccountManager.getSid()));

        final boolean[] out = {false};
        AccountManager.getInstance().logout(top, () -> out[0] = true);
        AppStart.await(() -> out[0]);
        result[0] = false;
        top = openLogin(top, "mobile");
        assertEquals(phone, ((EditText) top.findViewById(R.id.account_ticketlogin_account_edittext)).getText().toString());
        top.findViewById(R.id.account_ticketlogin_login_button).performClick();
        AppStart.await(() -> result[0]);
        assertTrue("ticket login", result[1]);
        assertEquals(ucid, AccountManager.getUcid());
    }

    @Test
    public void captchaAskedAfterFailedLogins() throws Exception {
        Activity top = AppStart.launch();
        String ucid = registered("secret123");
        top = openLogin(top, "uc");
        ((EditText) top.findViewById(R.id.account_ucidlogin_account_edittext)).setText(ucid);
        EditText password = (EditText) top.findViewById(R.id.account_ucidlogin_password_edittext);
        View captcha = top.findViewById(R.id.account_section_captcha_linearlayout);
        for (int i = 0; i < 4; i++) {
            password.setText("wrong123");
            top.findViewById(R.id.account_ucidlogin_login_button).performClick();
            AppStart.await(() -> password.getText().length() == 0 || captcha.isShown());
        }
        AppStart.await(() -> captcha.isShown() && AccountPart.captchaText(ucid) != null);
        assertTrue("captcha shown", captcha.isShown());
        assertTrue(toast("请输入验证码!"));

        password.setText("secret123");
        ((EditText) top.findViewById(R.id.account_captcha_edittext)).setText("0000");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertTrue(AppStart.await(() -> toast("验证码输入错误!")));
        AppStart.await(() -> AccountPart.captchaText(ucid) != null);
        ((EditText) top.findViewById(R.id.account_captcha_edittext)).setText(AccountPart.captchaText(ucid));
        password.setText("secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        AppStart.await(() -> AccountManager.isLoggedIn());
        assertEquals(Integer.parseInt(ucid), AccountManager.getUcid());
    }

    @Test
    public void firstLoginRegistersByPhoneAndSmsCode() throws Exception {
        Activity top = AppStart.launch();
        String phone = "13900139000";
        top = openLogin(top, "");
        ((EditText) top.findViewById(R.id.account_phoneregister_phone_edittext)).setText(phone);
        top.findViewById(R.id.account_smscode_submit_button).performClick();
        top = until(top, R.id.account_smscodelogin_smscode_edittext);
        EditText code = (EditText) top.findViewById(R.id.account_smscodelogin_smscode_edittext);
        String sent = AccountPart.lastSmsCode(phone);
        code.setText(sent.equals("000000") ? "111111" : "000000");
        top.findViewById(R.id.account_smscodelogin_login_button).performClick();
        assertTrue(AppStart.await(() -> toast("短信验证码错误，请重新输入") && code.getText().length() == 0));
        code.setText(AccountPart.lastSmsCode(phone));
        top.findViewById(R.id.account_smscodelogin_login_button).performClick();
        assertTrue(AppStart.await(() -> toast("注册成功")));
        assertEquals(AccountManager.getUcid(), (int) AccountPart.ucidOfSid(AccountManager.getSid()));
    }
}
