/*
 * Opens the notice list from the guild manager's announcement entry, which starts empty, and
 * publishes a notice through the editor. It then waits until the list shows exactly that notice
 * and checks that the store keeps it under GUILD_ID. shownNotices lets the wait require both
 * adapter data and a laid-out row.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A manager publishes a guild notice; back on the notice list, it shows. */
@RunWith(RobolectricTestRunner.class)
public class GuildNoticeTest {

    @Test
    public void publishANotice() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "noticelead");
        Activity notices = GuildSession.openFromManager(top, "announcement");
        // The result of this wait isn't asserted; it only gives the list time to appear.
        AppStart.await(() -> notices.findViewById(R.id.lv_notice_list).isShown());
        ListView list = (ListView) notices.findViewById(R.id.lv_notice_list);
        // No notices are seeded, so the list starts at 0.
        assertEquals(0, list.getAdapter().getCount());

        notices.findViewById(R.id.bt_edit_notice).performClick();
        Activity edit = AppStart.follow(notices);
        ((EditText) edit.findViewById(R.id.et_notice)).setText("Raid at nine tonight");
        edit.findViewById(R.id.btn_send_notice).performClick();

        // the editor closes and the list shows the new notice, kept for the guild
        assertTrue(AppStart.await(() -> shownNotices(notices) == 1));
        ListView shown = (ListView) notices.findViewById(R.id.lv_notice_list);
        assertEquals("Raid at nine tonight", ((TextView) shown.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The stored notice must carry the guild's id, 7001.
        assertEquals(GuildSession.GUILD_ID, StubServer.get().store.list("guild.notice.Notice").get(0).getLongValue("guildId"));
    }

    /** The notices the shown list holds (-1 while it is not shown). */
    static int shownNotices(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.lv_notice_list);
        // Taking the smaller of the adapter count and the child count needs the data and a
        // laid-out row both present. With 1 item but no children yet, it gives 0.
        return list == null || !list.isShown() || list.getAdapter() == null ? -1 : Math.min(list.getAdapter().getCount(), list.getChildCount());
    }
}
