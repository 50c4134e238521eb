/*
 * Opens the positions list from the guild settings and adds a position named Herald with only its
 * first privilege switched on. It checks that the store saves that name with exactly one enabled
 * privilege, and that the positions list then holds one entry.
 */
package cn.brivovia.guild;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The guild settings create a position with one privilege; the positions list shows it. */
@RunWith(RobolectricTestRunner.class)
public class GuildPositionsTest {

    @Test
    public void createAPositionWithAPrivilege() throws Exception {
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "positionlead");
        Activity settings = GuildSession.openFromManager(top, "setting");
        settings.findViewById(R.id.tv_setting_positions).performClick();
        // The positions page opens from the settings activity; its list is kept to check the new
        // entry at the end.
        Activity positions = AppStart.follow(settings);
        ListView list = (ListView) positions.findViewById(R.id.lv_positions);
        positions.findViewById(R.id.btn_add_position).performClick();

        Activity setting = AppStart.follow(positions);
        GridView privileges = (GridView) setting.findViewById(R.id.gv_positions);
        assertTrue(AppStart.await(() -> privileges.getAdapter() != null && privileges.getAdapter().getCount() == 9));
        ((EditText) setting.findViewById(R.id.guild_position_name_edit)).setText("Herald");
        // Clicking position 0 turns on the first privilege; no view is needed for the click.
        privileges.performItemClick(null, 0, 0);
        setting.findViewById(R.id.tv_confirm).performClick();
        // The positive button of the confirm dialog sends the new position.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();

        assertTrue(AppStart.await(() -> !StubServer.get().store.list("guild.position.Position").isEmpty()));
        JSONObject position = StubServer.get().store.list("guild.position.Position").get(0);
        assertEquals("Herald", position.getString("positionName"));
        // Of all entries in privilege.list, exactly one must have isEnabled equal to 1.
        assertEquals(1, position.getJSONObject("privilege").getJSONArray("list").stream()
                .filter(p -> ((JSONObject) p).getIntValue("isEnabled") == 1).count());
        // The list on the earlier positions page must reload to show the one new position.
        assertTrue(AppStart.await(() -> list.getAdapter().getCount() == 1));
    }
}
