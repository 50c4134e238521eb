/*
 * Creates a group through the app, checks the stored owner and the group list, then edits the
 * group from its info page. From the info page the owner sets the announcement and the name of
 * member level 2. Each edit is checked against the group record the stub server stores.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A created group shows in the group list; its owner sets the announcement and a member level name from the group's info page. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void ownerCreatesAndSetsUpGroup() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        Bundle args = new Bundle();
        args.putBoolean("is_pull_up", false);
        // This message checks that the user may create a group before opening the create page.
        Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", args);
        ImSession.settle();
        top = AppStart.follow(top);
        ((EditText) top.findViewById(R.id.et_group_name)).setText("Knights");
        top.findViewById(R.id.btn_create).performClick();
        ImSession.settle();
        top = AppStart.follow(top);
        // The first stored group is the one just created.
        JSONObject group = StubServer.get().store.list("im.Group").get(0);
        assertEquals(me, group.getLongValue("ownerId"));

        Framework.getInstance().getNavigator().sendMessage(MainGroupFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        assertTrue(ImSession.shows(top, "Knights"));

        args = new Bundle();
        // Biz type 1 opens a group chat, where 2 opens a one-on-one chat.
        args.putInt("biz_type", 1);
        args.putLong("target_id", group.getLongValue("groupId"));
        Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
        top = AppStart.follow(top);
        // The right option icon of a group chat opens the group's info page.
        top.findViewById(R.id.btn_option_icon_right).performClick();
        ImSession.settle();
        top = AppStart.follow(top);
        top.findViewById(R.id.layout_announcement).performClick();
        top = AppStart.follow(top);
        ((EditText) top.findViewById(R.id.et_content)).setText("Raid at eight");
        top.findViewById(R.id.btn_submit).performClick();
        ImSession.settle();
        // The group object was fetched before the edit, so this check sees the change only if the
        // store updates that same object.
        assertEquals("Raid at eight", group.getString("announcement"));

        top = AppStart.follow(top);
        // The extra-action row opens the member level page.
        top.findViewById(R.id.layout_extra_action).performClick();
        ImSession.settle();
        top = AppStart.follow(top);
        top.findViewById(R.id.layout_member_level2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Sir");
        dialog.findViewById(R.id.alert_dialog_positive).performClick();
        ImSession.settle();
        // Level names are kept by level number as a string key.
        assertEquals("Sir", group.getJSONObject("levelNames").getString("2"));
    }
}
