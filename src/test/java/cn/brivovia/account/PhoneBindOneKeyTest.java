package cn.brivovia.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.phonebind.PhoneBindCallback;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone with a SIM, binding a phone is one key: the app sends the server's code by
 * SMS, and once the carrier has delivered it the phone is bound to the logged-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindOneKeyTest {
    @Test
    public void bindPhoneByOneKey() throws Exception {
        AccountFlow.simPhone();
        Activity top = AppStart.launch();
        AccountFlow.loggedIn(top);
        final Object[] bound = {null};
        PhoneBindHelper.startBindWithAction("im", new PhoneBindCallback() {
            @Override
            public void phoneBindCallback(boolean success, String phone, org.json.JSONObject data) {
                bound[0] = success;
            }
        });
        top = AccountFlow.until(top, R.id.btn_one_key_bind);
        top.findViewById(R.id.btn_one_key_bind).performClick();
        // the carrier delivers the SMS to the account server's gateway
        AccountFlow.deliverSentSms("13500135000");

        AppStart.await(() -> bound[0] != null);
        assertEquals(Boolean.TRUE, bound[0]);
    }
}
