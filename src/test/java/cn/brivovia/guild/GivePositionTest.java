/*
 * Checks that the president can give a member a position through that member's row menu. The test
 * stores one position and one member, opens the member page, and taps the menu action whose id
 * matches the resource integer. It then waits for PositionDialogFragment, expects its grid to list
 * the single position, selects it and confirms. Success means the member record's titleLevel
 * becomes the position's level and the member's shown row displays the position name. row, menuOf
 * and index return null or -1 when nothing matches, so pick can poll through AppStart.await until
 * the list and menu are ready.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.member.MenuAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.generic.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The president gives a member a position from the member's row menu; the row shows it. */
@RunWith(RobolectricTestRunner.class)
public class GivePositionTest {

    @Test
    public void giveAMemberAPosition() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "givelead");
        // The level of 10 is the value the member's titleLevel must reach once the position is
        // given.
        GuildGiftTest.add("guild.position.Position", "guildId", GuildSession.GUILD_ID, "level", 10, "positionName", "Herald", "privilege", new JSONObject());
        JSONObject cid = GuildGiftTest.add("guild.member.Member", "guildId", GuildSession.GUILD_ID, "ucid", 911, "userName", "Cid");
        Activity page = GuildSession.openFromManager(top, "member");
        ListView list = (ListView) page.findViewById(R.id.lv_member_list);

        // the row menu of Cid offers a position once the viewer's roles are known
        pick(list, "Cid", page.getResources().getInteger(R.integer.guild_manage_menu_set_vice_president));

        FragmentActivity host = (FragmentActivity) page;
        // A one-element array lets the lambda store the found fragment, because a lambda can only
        // capture effectively final locals.
        DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppStart.await(() -> (dialog[0] = (DialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PositionDialogFragment.class.getName())) != null && dialog[0].getView() != null));
        GridView positions = (GridView) dialog[0].getView().findViewById(R.id.gv_privilege_dialog);
        // Exactly one position was stored for the guild, so the grid must list exactly one item.
        assertEquals(1, positions.getAdapter().getCount());
        // The item view comes straight from the adapter and is clicked directly, without waiting
        // for the grid's own layout.
        positions.getAdapter().getView(0, null, positions).performClick();
        dialog[0].getView().findViewById(R.id.btn_messagebox2).performClick();

        assertTrue(AppStart.await(() -> cid.getIntValue("titleLevel") == 10));
        assertTrue(AppStart.await(() -> row(list, "Cid") != null
                && "Herald".equals(((TextView) row(list, "Cid").findViewById(R.id.member_common_tv_title)).getText().toString())
                && row(list, "Cid").findViewById(R.id.member_common_tv_title).isShown()));
    }

    /** The shown row of the member of that name (as the list now holds it). */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i shows adapter position getFirstVisiblePosition() + i; for example, with 3 as
            // the first visible position, child 0 is item 3. The check against getCount() keeps
            // getItemAtPosition in range.
            int at = list.getFirstVisiblePosition() + i;
            Object item = at < list.getCount() ? list.getItemAtPosition(at) : null;
            TextView n = (TextView) list.getChildAt(i).findViewById(R.id.member_common_tv_user_name);
            // Both the adapter item and the displayed name must match, so a recycled view still
            // showing an earlier name is not returned.
            if (item instanceof GuildMemberInfo && name.equals(((GuildMemberInfo) item).userName) && n != null && name.equals(n.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the action in the row menu of the member of that name, once the menu offers it. */
    static void pick(ListView list, String name, int action) throws Exception {
        HorizontalListView[] menu = new HorizontalListView[1];
        assertTrue(AppStart.await(() -> (menu[0] = menuOf(row(list, name), action)) != null));
        // performItemClick gets a null view and id 0; only the position found by index identifies
        // the action.
        menu[0].performItemClick(null, index(menu[0], action), 0);
    }

    /** The row's menu when it offers the action. */
    static HorizontalListView menuOf(View row, int action) {
        HorizontalListView menu = row == null ? null : (HorizontalListView) row.findViewById(R.id.hlv_menu_list);
        // Returning null until the menu offers the action keeps pick's await polling.
        return menu != null && index(menu, action) >= 0 ? menu : null;
    }

    /**
     * Returns the position of the menu item whose id equals action. It returns -1 when no item
     * matches or the adapter is not set; for example, items with ids a and b and action b give 1.
     */
    static int index(HorizontalListView menu, int action) {
        MenuAdapter items = (MenuAdapter) menu.getAdapter();
        for (int i = 0; items != null && i < items.getCount(); i++) {
            if (items.getMenuItem(i).id == action) {
                return i;
            }
        }
        return -1;
    }
}
