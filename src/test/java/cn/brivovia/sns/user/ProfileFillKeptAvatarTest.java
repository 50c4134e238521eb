/*
 * Gives the logged-in user a custom avatar URL under the stub server's /files/ path through
 * user.basic.updateCustomAvatar. It then opens the fill page from the user center with
 * ProfileFillTest's helpers, taps the man option and saves. The stored profile must end up with
 * gender 1 and exactly that avatar URL.
 */
package cn.brivovia.sns.user;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountManager;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With an avatar already kept, the fill page saves the gender and keeps that avatar (no upload). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFillKeptAvatarTest {

    @Test
    public void keptAvatarIsSavedAgainWithTheGender() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        String avatar = StubServer.get().baseUrl() + "/files/kept.png";
        JSONObject set = new JSONObject();
        set.put("customAvatar", avatar);
        SnsServer.as(AccountManager.getUcid(), "user.basic.updateCustomAvatar", set);

        Activity fill = ProfileFillTest.openFillPage(ProfileFillTest.userCenter(top));
        fill.findViewById(R.id.ll_man).performClick();
        // Save is expected to be enabled after only the gender tap, with no new avatar picked on
        // this page.
        assertTrue(fill.findViewById(R.id.btn_save).isEnabled());
        fill.findViewById(R.id.btn_save).performClick();
        // The store is read only after the page is finishing.
        assertTrue(AppStart.await(fill::isFinishing));
        JSONObject profile = StubServer.get().store.latest("sns.user.Profile");
        // The man option gives gender 1, where the female option in ProfileFillTest gives 0.
        assertEquals(1, profile.getIntValue("gender"));
        assertEquals(avatar, profile.getString("avatar"));
    }
}
