package cn.brivovia.account;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.pages.AccountOneKeyLoginFragment;
import cn.brivovia.genericframework.ui.BaseActivity;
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
 * On a phone with a SIM, the first login offers the one-key login: the app sends the
 * server's code by SMS, and once the carrier has delivered it the phone's account is logged in
 * (when no SMS arrives, the phone register page opens with the failed login's tip).
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    @Test
    public void oneKeyLoginBySentSms() throws Exception {
        AccountFlow.simPhone();
        Activity top = AppStart.launch();
        AppStart.await(() -> AccountManager.getLoginState() == cn.brivovia.account.common.AccountState.LoginState.UNLOGINED);

        // no SMS reaches the server; once the poll's time is up, the register page says why
        // the one-key page is reached from the dialog pages (已有账号登录, then 手机号登录), so
        // the register page's launch mode drops the pages below it, off the main thread
        top = AccountFlow.openLogin(top, "", "floatview");
        top.findViewById(R.id.account_smarticonlogin_textview).performClick();
        top = AccountFlow.until(top, R.id.account_ucidlogin_account_edittext);
        top.findViewById(R.id.account_smarticonlogin_textview).performClick();
        top = AccountFlow.until(top, R.id.account_onekey_login_view);
        assertTrue(((BaseActivity) top).getCurrentFragment() instanceof AccountOneKeyLoginFragment);
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        for (int i = 0; i < 5 && !AppStart.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> "quickLogin".equals(t.getName()))); i++) {
        }
        top = AccountFlow.until(top, R.id.account_phoneregister_phone_edittext);
        assertEquals(top.getString(R.string.one_key_login_failed_tips),
                ((TextView) top.findViewById(R.id.account_login_info)).getText().toString());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

        top = AccountFlow.openLogin(top, "");
        top.findViewById(R.id.account_ucidlogin_login_button).performClick();
        // the carrier delivers the SMS to the account server's gateway
        ShadowSmsManager.TextSmsParams sent = AccountFlow.deliverSentSms("13600136000");
        assertEquals("the operator's number from the server", "10690000", sent.getDestinationAddress());

        assertTrue(AppStart.await(() -> AccountFlow.result[0]));
        assertTrue(AccountFlow.result[1]);
        assertEquals(AccountManager.getUcid(), (int) AccountPart.ucidOfSid(AccountManager.getSid()));
        Activity page = top;
        assertTrue("the one-key page closes", AppStart.await(page::isFinishing));
    }
}
