/*
 * Walks the guild password recovery path. A password record with a bound mobile number is stored.
 * The settings, modify password and forgot password pages are then reached by clicks and
 * AppStart.follow. The find page must prefill the bound number. Requesting a code makes StubServer
 * store a SecurityCode record, whose code the test types back. After verification, the success
 * text must show and end with the new password, and the input area must be gone.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A manager who forgot the guild password gets a new one with a code sent to the bound phone. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void newPasswordWithACodeFromTheBoundPhone() throws Exception {
        // The returned object is the one read after verification, so the password checks see a
        // change only if the server updates this same record object in place.
        JSONObject password = GuildGiftTest.add("guild.password.Password", "guildId", GuildSession.GUILD_ID,
                "password", "forgotten", "mobile", "13800001111");
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "forgetlead");
        Activity settings = GuildSession.openFromManager(top, "setting");
        settings.findViewById(R.id.tv_setting_password).performClick();
        Activity modify = AppStart.follow(settings);
        modify.findViewById(R.id.tv_password_forget).performClick();
        Activity find = AppStart.follow(modify);

        EditText phone = (EditText) find.findViewById(R.id.edt_phone_number);
        assertTrue(AppStart.await(() -> "13800001111".equals(phone.getText().toString())));
        find.findViewById(R.id.btn_get_verify_code).performClick();
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("user.mobile.SecurityCode").isEmpty()));
        // The code is taken from the first stored SecurityCode record, so the test assumes it is
        // the only one at this point.
        String code = StubServer.get().store.list("user.mobile.SecurityCode").get(0).getString("code");
        ((EditText) find.findViewById(R.id.edt_verify_code)).setText(code);
        find.findViewById(R.id.btn_verify_code).performClick();

        TextView success = (TextView) find.findViewById(R.id.tv_find_password_success_text);
        assertTrue(AppStart.await(() -> success.isShown()));
        assertNotEquals("forgotten", password.getString("password"));
        assertTrue(success.getText().toString().endsWith(password.getString("password")));
        assertEquals(android.view.View.GONE, find.findViewById(R.id.rl_find_password_content).getVisibility());
    }
}
