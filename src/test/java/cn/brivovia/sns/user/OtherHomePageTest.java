/*
 * Registers a second user and opens that user's home page by ucid. It waits for the "玩家" plus ucid
 * name text, then taps follow. It checks that there is exactly one follow record, keyed as the own
 * ucid, a colon and the other ucid.
 */
package cn.brivovia.sns.user;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another user's home page opens with their name; follow them from it. */
@RunWith(RobolectricTestRunner.class)
public class OtherHomePageTest {

    @Test
    public void openAnotherUsersPageAndFollow() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        int other = SnsLogin.register();
        Bundle args = new Bundle();
        // Here the ucid is put as an int under "ucid".
        args.putInt("ucid", other);
        Framework.getInstance().getNavigator().sendMessage("view_user_home_page", args);
        final Activity page = AppStart.follow(top);
        assertTrue(Screens.texts(page.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(page.getWindow().getDecorView(), "玩家" + other) != null));
        page.findViewById(R.id.btn_follow).performClick();
        // The size must be exactly 1, so a second follow record from this single tap would also
        // fail.
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.relation.Follow").size() == 1));
        assertEquals(AccountManager.getUcid() + ":" + other, StubServer.get().store.latest("sns.relation.Follow").getString("key"));
    }
}
