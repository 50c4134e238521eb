/*
 * Starts a phone bind for a logged-in user through PhoneBindHelper and fills in the bind page,
 * first with a wrong SMS code and then with the right one. The stub server's last code for the
 * phone supplies the right value. The callback passed in records the result, which is checked only
 * after the success toast.
 */
package cn.brivovia.account;

import android.app.Activity;

import cn.brivovia.account.phonebind.PhoneBindCallback;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.host.AppStart;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.AccountPart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A logged-in user binds a phone by SMS code when an action asks for a bound phone (after a wrong code). */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindTest {
    @Test
    public void bindPhoneBySmsCode() throws Exception {
        Activity top = AppStart.launch();
        String ucid = AccountFlow.loggedIn(top);
        // null means the callback has not been called yet; after a call it holds the success flag
        // as a Boolean.
        final Object[] bound = {null};
        PhoneBindHelper.startBindWithAction("im", new PhoneBindCallback() {
            @Override
            public void phoneBindCallback(boolean success, String phone, JSONObject data) {
                bound[0] = success;
            }
        });
        top = AccountFlow.until(top, R.id.account_phonebind_phone_edittext);
        String phone = "13700137000";
        AccountFlow.type(top, R.id.account_phonebind_phone_edittext, phone);
        top.findViewById(R.id.account_phonebind_send_button).performClick();
        Activity page = AccountFlow.until(top, R.id.account_smscodelogin_smscode_edittext);
        // a wrong code is refused and the page stays; the right one binds, and the asking action hears it
        String code = AccountPart.lastSmsCode(phone);
        // Changes only the last digit so the code has the right length but is wrong: for example,
        // 123450 becomes 123451, and 123457 becomes 123450.
        AccountFlow.type(page, R.id.account_smscodelogin_smscode_edittext, code.substring(0, code.length() - 1) + (code.endsWith("0") ? "1" : "0"));
        page.findViewById(R.id.btn_confirm_bind).performClick();
        assertTrue(AppStart.await(() -> AccountFlow.toast(page.getString(R.string.verification_code_messages_error))));
        AccountFlow.type(page, R.id.account_smscodelogin_smscode_edittext, code);
        page.findViewById(R.id.btn_confirm_bind).performClick();
        assertTrue(AppStart.await(() -> AccountFlow.toast(page.getString(R.string.bind_success))));
        // Compared with Boolean.TRUE so that a missing callback (null) fails as clearly as a false
        // one.
        assertEquals(Boolean.TRUE, bound[0]);
    }
}
