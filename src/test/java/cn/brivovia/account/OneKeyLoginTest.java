package cn.brivovia.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import jiuyou.lt.R;
import stubserver.AccountPart;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: on a phone with a SIM, the first login offers the one-key login: the app sends the
 * server's code by SMS, and once the carrier has delivered it the phone's account is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    @Test
    public void oneKeyLoginBySentSms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator("46000");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
        Activity top = AppStart.launch();
        AppStart.await(() -> AccountManager.getLoginState() == cn.brivovia.account.common.AccountState.LoginState.UNLOGINED);

        top = AccountFlow.openLogin(top, "");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        AppStart.await(() -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertNotNull("SMS sent", sent);
        assertEquals("10690000", sent.getDestinationAddress());

        // the carrier delivers the SMS to the account server's gateway
        JSONObject up = new JSONObject();
        up.put("mobile", "13600136000");
        up.put("content", sent.getText());
        JSONObject body = new JSONObject();
        body.put("data", up);
        StubServer.get().callService("account.smsGateway.upSms", body);

        assertTrue(AppStart.await(() -> AccountFlow.result[0]));
        assertTrue(AccountFlow.result[1]);
        assertEquals(AccountManager.getUcid(), (int) AccountPart.ucidOfSid(AccountManager.getSid()));
    }
}
