/*
 * Seeds two join requests and one gift request, then opens the search page from the to-do list's
 * search box. After typing "Cl", the first result entry must find only Cleo's join request, and
 * the second only Cleo's gift request. rows unwraps header wrappers so that the counts include
 * only data rows.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertTrue;

/** The to-do list's search finds the join and gift requests whose applicant name holds the words. */
@RunWith(RobolectricTestRunner.class)
public class SearchApprovalTest {

    @Test
    public void searchJoinRequestsByName() throws Exception {
        // Of Cleo and Dan, only Cleo contains "Cl"; the lead "searchlead" doesn't either.
        GuildGiftTest.add("guild.todo.JoinGuild", "id", 7801, "guildId", GuildSession.GUILD_ID, "ucid", 951, "userName", "Cleo");
        GuildGiftTest.add("guild.todo.JoinGuild", "id", 7802, "guildId", GuildSession.GUILD_ID, "ucid", 952, "userName", "Dan");
        // A gift request from Cleo, so the second search also has exactly one match.
        GuildGiftTest.add("guild.todo.ApplyGift", "id", 8811, "guildId", GuildSession.GUILD_ID, "ucid", 961, "userName", "Cleo");
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "searchlead");
        Activity todo = GuildSession.openFromManager(top, "todo");
        todo.findViewById(R.id.search_box).performClick();
        Activity search = AppStart.follow(todo);

        ((EditText) search.findViewById(R.id.edt_search_approve)).setText("Cl");
        ListView entries = (ListView) search.findViewById(R.id.lv_search_approve);
        // The entries appear only after text is typed, so the test waits for them.
        assertTrue(AppStart.await(() -> entries.getAdapter().getCount() > 0));
        // the first entry searches the join requests
        entries.performItemClick(null, 0, 0);
        Activity result = AppStart.follow(search);

        ListView found = (ListView) result.findViewById(R.id.lv_search);
        // Exactly one match: Cleo's join request.
        assertTrue(AppStart.await(() -> rows(found).getCount() == 1));
        // The row is built straight from the adapter, so the test doesn't depend on the list
        // having laid out its children.
        android.view.View row = rows(found).getView(0, null, found);
        // Checked with startsWith, since the title may carry more text after the name.
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString().startsWith("Cleo"));

        // the second entry searches the gift requests
        entries.performItemClick(null, 1, 1);
        // The gift search opens another page from the same search activity, so it is followed from
        // search again.
        ListView gifts = (ListView) AppStart.follow(search).findViewById(R.id.lv_search);
        assertTrue(AppStart.await(() -> rows(gifts).getCount() == 1));
        row = rows(gifts).getView(0, null, gifts);
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString().startsWith("Cleo"));
    }

    /**
     * Returns the adapter inside a HeaderViewListAdapter so that header and footer rows aren't
     * counted; any other adapter, or null, comes back as it is.
     */
    static android.widget.ListAdapter rows(ListView list) {
        android.widget.ListAdapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
