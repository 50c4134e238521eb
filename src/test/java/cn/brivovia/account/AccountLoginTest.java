package cn.brivovia.account;

import android.app.Activity;
import android.widget.EditText;

import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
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
}
