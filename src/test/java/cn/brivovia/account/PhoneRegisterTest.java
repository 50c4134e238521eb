/*
 * Opens the login page with an empty type, which leads to phone registration, and asks the stub
 * server for an SMS code. A wrong code must be refused and the field cleared, then the right code
 * registers and logs in. The final check ties the app's ucid to the session the stub server knows.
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

/** A first login registers by phone and SMS code; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {
    @Test
    public void firstLoginRegistersByPhoneAndSmsCode() throws Exception {
        Activity top = AppStart.launch();
        String phone = "13900139000";
        // The page opened for the empty type is the one with the phone registration field and SMS
        // submit button used below.
        top = AccountFlow.openLogin(top, "");
        AccountFlow.type(top, R.id.account_phoneregister_phone_edittext, phone);
        top.findViewById(R.id.account_smscode_submit_button).performClick();
        top = AccountFlow.until(top, R.id.account_smscodelogin_smscode_edittext);
        EditText code = (EditText) top.findViewById(R.id.account_smscodelogin_smscode_edittext);
        String sent = AccountPart.lastSmsCode(phone);
        // Picks a code that always differs from the one sent: if the sent code is 000000 the test
        // types 111111, otherwise it types 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        top.findViewById(R.id.account_smscodelogin_login_button).performClick();
        // Both conditions are awaited together, because the field is expected to be emptied after
        // the refusal as well as the toast being shown.
        assertTrue(AppStart.await(() -> AccountFlow.toast("短信验证码错误，请重新输入") && code.getText().length() == 0));
        code.setText(AccountPart.lastSmsCode(phone));
        top.findViewById(R.id.account_smscodelogin_login_button).performClick();
        assertTrue(AppStart.await(() -> AccountFlow.toast("注册成功")));
        // The stub server maps the app's sid back to a ucid, so the equality shows the app's
        // session belongs to the newly registered account.
        assertEquals(AccountManager.getUcid(), (int) AccountPart.ucidOfSid(AccountManager.getSid()));
    }
}
