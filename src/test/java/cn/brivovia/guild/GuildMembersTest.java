/*
 * Adds Ann and Bob to the lead's guild and opens member management from the guild manager menu. It
 * then searches, gives Ann a title, removes her, and opens the batch removal page, in that order.
 * Each step depends on the one before: after the search, row 0 is Ann, so the menu actions at
 * position 0 reach her. After her removal, the lead and Bob remain for the batch page. find walks
 * the fragment tree to reach the fragment that takes the menu actions.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guild's members are listed and searched; a manager gives one a title and removes one. */
@RunWith(RobolectricTestRunner.class)
public class GuildMembersTest {

    @Test
    public void membersListSearchTitleAndRemove() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "memberlead");
        // Ann's record is kept so the title can be read back from it later.
        JSONObject ann = GuildGiftTest.add("guild.member.Member", "guildId", GuildSession.GUILD_ID, "ucid", 901, "userName", "Ann");
        GuildGiftTest.add("guild.member.Member", "guildId", GuildSession.GUILD_ID, "ucid", 902, "userName", "Bob");
        Activity page = GuildSession.openFromManager(top, "member");
        ListView list = (ListView) page.findViewById(R.id.lv_member_list);
        // the header row, then the lead, Ann and Bob
        assertTrue(AppStart.await(() -> list.getAdapter().getCount() == 4));
        // The fragment may be nested under other fragments, so find searches child managers too.
        MemberManagementFragment members = find(((BaseActivity) page).getSupportFragmentManager());

        EditText search = (EditText) page.findViewById(R.id.edt_member_search);
        // Only "Ann" contains "An"; "memberlead" and "Bob" don't, so the list drops to the header
        // row plus one.
        search.setText("An");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppStart.await(() -> list.getAdapter().getCount() == 2));

        // After the search, position 0 is Ann; the resource integer selects the give-designation
        // action.
        members.onMenuAction(0, page.getResources().getInteger(R.integer.guild_manage_menu_give_designation));
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.edit_text)).setText("Night Queen");
        title.findViewById(R.id.alert_dialog_positive).performClick();
        assertTrue(AppStart.await(() -> "Night Queen".equals(ann.getString("designation"))));

        members.onMenuAction(0, page.getResources().getInteger(R.integer.guild_manage_menu_delete_member));
        // btn_messagebox2 confirms the removal in the message box.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("guild.member.Member").stream()
                .noneMatch(m -> m.getIntValue("ucid") == 901)));
        // Three members (lead, Ann, Bob) minus Ann leaves 2.
        assertEquals(2, StubServer.get().store.list("guild.member.Member").size());

        // the page that removes several members at once lists them, each with its check box
        members.expulsion();
        // expulsion opens the batch page as a new activity, reached by following the member page.
        Activity batch = AppStart.follow(page);
        ListView picks = (ListView) batch.findViewById(R.id.lv_member_batch);
        // Two rows, the lead and Bob, and the first row's check box must be shown.
        assertTrue(AppStart.await(() -> picks.getChildCount() == 2
                && picks.getChildAt(0).findViewById(R.id.member_common_member_pick_item_cb).isShown()));
    }

    /**
     * Depth-first over each fragment and its child fragment manager; returns the first
     * MemberManagementFragment found, or null when no branch holds one.
     */
    static MemberManagementFragment find(android.support.v4.app.FragmentManager fm) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            MemberManagementFragment m = f instanceof MemberManagementFragment ? (MemberManagementFragment) f : find(f.getChildFragmentManager());
            if (m != null) {
                return m;
            }
        }
        return null;
    }
}
