/*
 * Logs in as president of the guild that GuildSession seeds, opens the info settings fragment
 * through the navigator, and checks that the name, slogan and summary stored there appear in the
 * three text views.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.settings.GuildInfoSettingsFragment;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My guild's info, loaded through GuildController from the server, shows in the settings. */
@RunWith(RobolectricTestRunner.class)
public class GuildInfoTest {

    @Test
    public void guildInfoShowsMyGuild() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "infolead");
        Framework.getInstance().getNavigator().sendMessage(GuildInfoSettingsFragment.class.getName(), new Bundle());
        Activity page = AppStart.follow(top);

        // The test waits on the name alone because the info arrives asynchronously; the other two
        // views are read without waiting once the name shows.
        assertTrue(AppStart.await(() -> "Night Owls".equals(((TextView) page.findViewById(R.id.guild_name)).getText().toString())));
        // The stored slogan is expected in guild_declaration and the summary in
        // guild_info_introduction.
        assertEquals("We play late", ((TextView) page.findViewById(R.id.guild_declaration)).getText().toString());
        assertEquals("A guild of late players", ((TextView) page.findViewById(R.id.guild_info_introduction)).getText().toString());
    }
}
