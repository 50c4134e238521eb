/*
 * Checks creating an army group from the guild manager. Acting as president of the session guild,
 * the test opens the group page and waits for the empty view, with no rows in the list. It taps
 * create, follows to the create page, enters a name and submits. It then waits for one list row
 * and checks that the stored guild.group.Group record holds that name and the session guild id.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A manager creates an army group; the guild's group list shows it. */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupsTest {

    @Test
    public void createAnArmyGroup() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "grouplead");
        Activity groups = GuildSession.openFromManager(top, "group");
        ListView list = (ListView) groups.findViewById(R.id.lv_army_group);
        // This wait's result is not asserted; the count check below is what fails if rows are
        // present.
        AppStart.await(() -> groups.findViewById(R.id.tv_army_group_empty).isShown());
        assertEquals(0, list.getAdapter().getCount());

        groups.findViewById(R.id.btn_army_group_create).performClick();
        Activity create = AppStart.follow(groups);
        ((EditText) create.findViewById(R.id.edt_army_group_name)).setText("Vanguard");
        create.findViewById(R.id.btn_army_group_create_submit).performClick();

        assertTrue(AppStart.await(() -> list.getAdapter().getCount() == 1));
        assertEquals("Vanguard", StubServer.get().store.list("guild.group.Group").get(0).getString("name"));
        assertEquals(GuildSession.GUILD_ID, StubServer.get().store.list("guild.group.Group").get(0).getLongValue("guildId"));
    }
}
