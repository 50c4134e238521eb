package cn.brivovia.guild;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertTrue;

/** The to-do list's gift requests page approves a member's request for a gift. */
@RunWith(RobolectricTestRunner.class)
public class GiftApprovalTest {

    /**
     * Approves a stored gift request as president. The test moves the to-do pager to its second
     * page and waits for the member's row to appear. It taps approve and expects the server to
     * remove the ApplyGift record.
     */
    @Test
    public void approveAGiftRequest() throws Exception {
        GuildGiftTest.add("guild.todo.ApplyGift", "id", 8801, "guildId", GuildSession.GUILD_ID, "ucid", 960,
                "userName", "Dora", "content", "Gold pack");
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "giftapprovelead");
        Activity todo = GuildSession.openFromManager(top, "todo");
        ViewPager pager = (ViewPager) todo.findViewById(R.id.custom_view_pager);
        pager.setCurrentItem(1);
        assertTrue(AppStart.await(() -> giftRow(pager) != null));

        giftRow(pager).findViewById(R.id.tv_approve).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("guild.todo.ApplyGift").isEmpty()));
    }

    /** The first request row of the gift requests page (the pager's second page). */
    static View giftRow(ViewPager pager) {
        // Every pager child is checked rather than assuming a child index matches the page
        // position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View list = pager.getChildAt(i).findViewById(R.id.approve_list);
            if (list instanceof ListView && ((ListView) list).getChildCount() > 0) {
                View row = ((ListView) list).getChildAt(0);
                View title = row.findViewById(R.id.tv_title);
                // Only a first row whose title starts with the member's name counts, so the first
                // row of any other list in the pager is skipped.
                if (title != null && ((android.widget.TextView) title).getText().toString().startsWith("Dora")) {
                    return row;
                }
            }
        }
        // Null means no matching row is laid out yet, so callers poll until it appears.
        return null;
    }
}
