/*
 * Goes from the ucid login page to the register page, registers with a password, and waits for the
 * success page that shows the new ucid. That page's login button must then log the new account in,
 * and the shown ucid must match the logged-in one.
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

/** Registering by account name opens the success page, whose login logs the new account in. */
@RunWith(RobolectricTestRunner.class)
public class UcidRegisterTest {
    @Test
    public void registerByAccountNameThenLogIn() throws Exception {
        Activity top = AppStart.launch();
        top = AccountFlow.openLogin(top, "uc");
        // The right-hand option text on the ucid login page leads to the registration page
        // followed below.
        top.findViewById(R.id.btn_option_text_right).performClick();
        top = AppStart.follow(top);
        AccountFlow.type(top, R.id.account_ucidregister_password_edittext, "secret123");
        top.findViewById(R.id.account_ucidregister_register_button).performClick();
        // Held in an array so the lambda can advance it: each poll follows to the newest activity
        // until that page has the success page's account field.
        final Activity[] at = {top};
        AppStart.await(() -> (at[0] = AppStart.follow(at[0])).findViewById(R.id.account_ucidregistersucc_account_edittext) != null);
        top = at[0];
        String ucid = ((EditText) top.findViewById(R.id.account_ucidregistersucc_account_edittext)).getText().toString();
        // Must be all digits, because it is parsed with Integer.parseInt below.
        assertTrue("new ucid shown: " + ucid, ucid.matches("\\d+"));
        top.findViewById(R.id.account_ucidregistersucc_login_button).performClick();
        AppStart.await(() -> AccountFlow.result[0]);
        assertEquals(Integer.parseInt(ucid), AccountManager.getUcid());
        // Both flags must be set: the login finished and it succeeded.
        assertTrue(AccountFlow.result[0] && AccountFlow.result[1]);
    }
}
