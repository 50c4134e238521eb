/*
 * Logs a phone in by SMS code through the mobile ticket login page, then logs out and in again by
 * the kept ticket. A final refused ticket sends the user back to the SMS send page. The SMS login,
 * the loop and the stub server calls share one phone number and must run in this order. Each round
 * resets the shared result flag before waiting on it.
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

/** A phone logs in by SMS code, and later by the ticket of that login (again and again, till a
 * new SMS login elsewhere makes the kept ticket refused, which opens the SMS dialog page for the phone). */
@RunWith(RobolectricTestRunner.class)
public class SmsTicketLoginTest {
    @Test
    public void smsCodeLoginThenTicketLogin() throws Exception {
        Activity top = AppStart.launch();
        String phone = "13800138000";
        top = AccountFlow.openLogin(top, "mobile");
        AccountFlow.type(top, R.id.account_ticketlogin_account_edittext, phone);
        top.findViewById(R.id.account_ticketlogin_login_button).performClick();
        // A phone with no kept ticket is sent on to the SMS send page, which is prefilled with the
        // same phone number.
        top = AccountFlow.until(top, R.id.account_smscodesend_send_button);
        assertEquals(phone, ((EditText) top.findViewById(R.id.account_smscodesend_phone_edittext)).getText().toString());
        top.findViewById(R.id.account_smscodesend_send_button).performClick();
        top = AccountFlow.until(top, R.id.account_smscodelogin_smscode_edittext);
        AccountFlow.type(top, R.id.account_smscodelogin_smscode_edittext, AccountPart.lastSmsCode(phone));
        top.findViewById(R.id.account_smscodelogin_login_button).performClick();
        AppStart.await(() -> AccountFlow.result[0]);
        assertTrue(AccountFlow.result[1]);
        int ucid = AccountManager.getUcid();
        assertEquals(ucid, (int) AccountPart.ucidOfSid(AccountManager.getSid()));

        // Three rounds: i = 0 and 1 open the page as a slide page and log in by ticket, and i = 2
        // opens it as a float view and stops before logging in.
        for (int i = 0; i < 3; i++) {
            // A fresh array each round, so the wait below waits for this round's logout callback
            // only.
            final boolean[] out = {false};
            AccountManager.getInstance().logout(top, () -> out[0] = true);
            AppStart.await(() -> out[0]);
            AccountFlow.result[0] = false;
            top = AccountFlow.openLogin(top, "mobile", i < 2 ? "slidepage" : "floatview");
            // Every round the phone number is prefilled, which shows the ticket account is
            // remembered after logout.
            assertEquals(phone, ((EditText) top.findViewById(R.id.account_ticketlogin_account_edittext)).getText().toString());
            if (i == 2) {
                // Leaves the float view login page open and logged out, ready for the refused
                // ticket below.
                break;
            }
            top.findViewById(R.id.account_ticketlogin_login_button).performClick();
            AppStart.await(() -> AccountFlow.result[0]);
            assertTrue("ticket login " + i, AccountFlow.result[1]);
            // Each ticket login must come back to the same ucid as the SMS login.
            assertEquals(ucid, AccountManager.getUcid());
        }
        // an SMS login elsewhere gives the phone a new ticket: the kept one is refused (139)
        com.alibaba.fastjson.JSONObject sms = new com.alibaba.fastjson.JSONObject();
        // The same body is sent twice: first to get a code for the phone, then with that code
        // added for the SMS login.
        sms.put("mobile", phone);
        com.alibaba.fastjson.JSONObject body = new com.alibaba.fastjson.JSONObject();
        body.put("data", sms);
        stubserver.StubServer.get().callService("account.sendSmsCode", body);
        sms.put("smsCode", AccountPart.lastSmsCode(phone));
        stubserver.StubServer.get().callService("account.smsCodeLogin", body);
        // The click sends the kept ticket, which the stub server now refuses, so the app moves to
        // the SMS send page.
        top.findViewById(R.id.account_ticketlogin_login_button).performClick();
        top = AccountFlow.until(top, R.id.account_smscodesend_send_button);
        assertEquals(phone, ((EditText) top.findViewById(R.id.account_smscodesend_phone_edittext)).getText().toString());
    }
}
