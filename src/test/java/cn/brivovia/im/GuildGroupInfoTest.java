/*
 * Drives guild group info pages end to end through the test page's entries. Guild, member and
 * group records go into the stub store first. The test page is then opened through the navigator,
 * and one of its entries is clicked to reach an info page, whose bottom button leads to a quit
 * page. The owner's quit is checked by reading the stored group record back until ownership moves
 * and the member count drops. An army group is added next and checked only as far as its quit
 * fragment opening.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.gamemanager.settings.test.TestPage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The test page opens a guild group's info page, which shows the group of the user's guild and quits it. */
@RunWith(RobolectricTestRunner.class)
public class GuildGroupInfoTest {

    /** The owner quits the guild group from its info page; the guild's other member takes it over. */
    @Test
    public void guildGroupInfoShowsAndOwnerQuits() throws Exception {
        // alice owns the group of her guild Night Owls, bob is its other member
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        StubServer s = StubServer.get();
        s.store.add("guild.basic.Guild", record("guildId", 7001, "name", "Night Owls"));
        s.store.add("guild.member.Member", record("guildId", 7001, "ucid", me, "userName", "alice"));
        s.store.add("guild.member.Member", record("guildId", 7001, "ucid", 100777L, "userName", "bob"));
        // the group the test page opens
        s.store.add("guild.group.Group", record("guildId", 7001, "groupId", 123456, "type", 2, "name", "Owls Lounge",
                "ownerUcid", me, "totalMember", 12, "announcement", "Raid at nine"));

        Framework.getInstance().getNavigator().sendMessage(TestPage.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.tv_test_guild_group_info).performClick();
        top = AppStart.follow(top);
        // A copy that is effectively final, since top is reassigned later but the lambdas below
        // must capture one fixed activity.
        Activity page = top;
        assertTrue(AppStart.await(() -> ImSession.shows(page, "Owls Lounge")));
        assertTrue(ImSession.shows(page, "12"));
        // The president line is the localized label joined directly to the owner's user name, with
        // no separator between them.
        assertTrue(ImSession.shows(page, page.getString(R.string.group_guild_president) + "alice"));
        assertTrue(ImSession.shows(page, "Raid at nine"));
        assertTrue(ImSession.shows(page, page.getString(R.string.group_guild_title)));

        top.findViewById(R.id.btn_bottom).performClick();
        top = AppStart.follow(top);
        Activity quitPage = top;
        assertTrue(AppStart.await(() -> ImSession.shows(quitPage, "bob")));
        top.findViewById(R.id.btn_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
        // Only one guild group record exists at this point, so index 0 is the group just quit.
        JSONObject group = StubServer.get().store.list("guild.group.Group").get(0);
        // Waits until the stored owner becomes the other member's ucid; the member count is then
        // expected to have dropped from 12 to 11.
        assertTrue(AppStart.await(() -> group.getLongValue("ownerUcid") == 100777L));
        assertEquals(11, group.getIntValue("totalMember"));

        // The bottom button of an army group's info page opens its quit page too.
        s.store.add("guild.group.Group", record("guildId", 7001, "groupId", 54227411, "type", 3, "name", "Owl Army",
                "ownerUcid", 100777L, "totalMember", 2));
        Framework.getInstance().getNavigator().sendMessage(TestPage.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.tv_test_army_group_info).performClick();
        Activity army = AppStart.follow(top);
        assertTrue(AppStart.await(() -> ImSession.shows(army, "Owl Army")));
        army.findViewById(R.id.btn_bottom).performClick();
        Activity armyQuit = AppStart.follow(army);
        // For the army group only the quit fragment's class is checked; no quit is performed.
        assertTrue(AppStart.await(() -> ((BaseActivity) armyQuit).getCurrentFragment() instanceof QuitGroupFragment));
    }

    /**
     * Builds an ordered JSONObject from alternating key and value arguments, so record("a", 1,
     * "b", 2) gives {"a":1,"b":2} with keys in call order. Keys must be Strings or the cast throws
     * ClassCastException, and an odd argument count throws ArrayIndexOutOfBoundsException on the
     * last key's missing value.
     */
    private static JSONObject record(Object... pairs) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            r.put((String) pairs[i], pairs[i + 1]);
        }
        return r;
    }
}
