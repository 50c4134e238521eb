/*
 * Checks the captcha path of the name-and-password login against the stub account server. Four
 * wrong passwords make the captcha section appear. A made-up captcha is refused with a toast. The
 * captcha text that AccountPart holds for the ucid then lets the correct password log in.
 */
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

import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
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

/** After failed logins the server asks for a captcha; a wrong one is refused, the right one lets the login pass. */
@RunWith(RobolectricTestRunner.class)
public class LoginCaptchaTest {
    @Test
    public void captchaAskedAfterFailedLogins() throws Exception {
        Activity top = AppStart.launch();
        String ucid = AccountFlow.registered("secret123");
        top = AccountFlow.openLogin(top, "uc");
        AccountFlow.type(top, R.id.account_ucidlogin_account_edittext, ucid);
        EditText password = (EditText) top.findViewById(R.id.account_ucidlogin_password_edittext);
        View captcha = top.findViewById(R.id.account_section_captcha_linearlayout);
        // Each round waits until the page either clears the password field after the failure or
        // shows the captcha, so no click is sent while the previous login is still running.
        for (int i = 0; i < 4; i++) {
            password.setText("wrong123");
            top.findViewById(R.id.account_ucidlogin_login_button).performClick();
            AppStart.await(() -> password.getText().length() == 0 || captcha.isShown());
        }
        // The captcha must be both visible and issued by the stub server before its text can be
        // read back.
        AppStart.await(() -> captcha.isShown() && AccountPart.captchaText(ucid) != null);
        assertTrue("captcha shown", captcha.isShown());
        assertTrue(AccountFlow.toast("请输入验证码!"));

        password.setText("secret123");
        // A fixed guess serves as a wrong answer; the toast awaited next confirms the server
        // refused it.
        AccountFlow.type(top, R.id.account_captcha_edittext, "0000");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        assertTrue(AppStart.await(() -> AccountFlow.toast("验证码输入错误!")));
        // The captcha text is read only after the refusal, so the answer is whatever the stub
        // server holds at that point.
        AppStart.await(() -> AccountPart.captchaText(ucid) != null);
        AccountFlow.type(top, R.id.account_captcha_edittext, AccountPart.captchaText(ucid));
        // The password is typed again, since a failed attempt can leave the field cleared.
        password.setText("secret123");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        AppStart.await(() -> AccountManager.isLoggedIn());
        // The ucid is parsed as an int, so the registered id must fit in int range for this
        // comparison.
        assertEquals(Integer.parseInt(ucid), AccountManager.getUcid());
    }
}
