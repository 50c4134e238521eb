package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountFlow;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.im.biz.group.fragment.SearchGroupWithZoneResultFragment;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.ChatGroupDao;
import cn.brivovia.im.biz.model.ChatGroupMemberDao;
import cn.brivovia.library.storage.db.InstanceCache;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user with no group joins a recommended one, finds it by a word of its name, and quits it from its info page.
 * A group found by search that the user is not in is joined from its page.
 * The chat opened from a group's page shows its name; quitting toasts in Chinese.
 * Another member's message to the group shows in its open chat.
 * The group loaded for the chat, and the member whose message it shows, are read back from
 * the device's store.
 * A group message shows its sender's title beside the name: the owner's 群主, a member's level name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {

    @Test
    public void joinFindAndQuit() throws Exception {
        Activity top = AppStart.launch();
        ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            JSONObject group = new JSONObject();
            group.put("name", "Dragons");
            long groupId = bob.call("group.basic.create", group).getLongValue("groupId");

            Framework.getInstance().getNavigator().sendMessage(MainGroupFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            top.findViewById(R.id.tv_empty).performClick();
            ImSession.settle();
            top = AppStart.follow(top);
            assertTrue(ImSession.shows(top, "Dragons"));
            top.findViewById(R.id.btn_join).performClick();
            ImSession.settle();
            top = AppStart.follow(top);
            assertEquals(2, members(groupId));

            group.put("name", "Harbor Anglers");
            long harborId = bob.call("group.basic.create", group).getLongValue("groupId");
            Bundle args = new Bundle();
            args.putString("keyword", "Drag");
            Framework.getInstance().getNavigator().sendMessage(SearchGroupWithZoneResultFragment.class.getName(), args);
            ImSession.settle();
            top = AppStart.follow(top);
            assertTrue(ImSession.shows(top, "Dragons"));
            assertTrue(ImSession.shows(top, top.getString(R.string.ren, 2)));
            assertFalse(ImSession.shows(top, "Harbor Anglers"));
            // A word no group has shows the no-result tips without an empty pager.
            ((TextView) top.findViewById(R.id.etSearch)).setText("Nobody");
            top.findViewById(R.id.btnSearch).performClick();
            ImSession.settle();
            assertEquals(View.VISIBLE, top.findViewById(R.id.layout_tips).getVisibility());
            assertEquals(View.GONE, top.findViewById(R.id.viewPager).getVisibility());

            top = ImSession.openGroupInfo(top, groupId);
            Activity member = top;
            assertTrue(AppStart.await(() -> ImSession.shows(member, member.getString(R.string.group_quit))));
            assertTrue(ImSession.shows(top, top.getString(R.string.group_send_message)));
            top.findViewById(R.id.btn_action).performClick();
            Activity chat = AppStart.follow(top);
            assertTrue(AppStart.await(() -> ImSession.shows(chat, "Dragons")));
            // The group the chat loaded through its model is kept on the device.
            ChatGroupDao stored = InstanceCache.getOrCreate(ChatGroupDao.class);
            assertTrue(AppStart.await(() -> stored.queryGroup(groupId) != null));
            assertEquals("Dragons", stored.queryGroup(groupId).groupName);
            // An update that leaves out the group type (0) still reaches the stored row.
            BaseGroupInfo partial = stored.queryGroup(groupId);
            partial.groupType = 0;
            assertEquals(1, stored.updateGroup(partial));
            // Another member's group message shows in the open group chat.
            bob.sendText(1, groupId, "Tide turns at 2140, bring lamps");
            assertTrue(AppStart.await(() -> ImSession.shows(chat, "Tide turns at 2140, bring lamps")));
            // The sender's member record that the chat loaded is kept on the device (the
            // write is posted 10 ms on).
            ChatGroupMemberDao storedMembers = InstanceCache.getOrCreate(ChatGroupMemberDao.class);
            assertTrue(AppStart.await(() -> {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                return storedMembers.queryMember(bob.uid, groupId) != null;
            }));
            senderTitles(chat, bob, groupId);
            top = ImSession.openGroupInfo(chat, groupId);
            top.findViewById(R.id.btn_bottom).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
            ImSession.settle();
            assertEquals(1, members(groupId));
            assertTrue(AppStart.await(() -> AccountFlow.toast("操作成功")));

            // A group of another user found by search is joined from its page; the search closes.
            args.putString("keyword", "Harbor");
            Framework.getInstance().getNavigator().sendMessage(SearchGroupWithZoneResultFragment.class.getName(), args);
            ImSession.settle();
            top = AppStart.follow(top);
            Fragment search = ((BaseActivity) top).getCurrentFragment();
            ImSession.click(top, "Harbor Anglers");
            Activity info = AppStart.follow(top);
            assertTrue(AppStart.await(() -> ImSession.shows(info, info.getString(R.string.group_join))));
            assertFalse(ImSession.shows(info, info.getString(R.string.group_send_message)));
            assertFalse(ImSession.shows(info, info.getString(R.string.group_quit)));
            info.findViewById(R.id.btn_bottom).performClick();
            ImSession.settle();
            assertEquals(2, members(harborId));
            assertTrue(AppStart.await(() -> !search.isAdded()));
        }
    }

    /** The owner's message shows 群主 beside the name, a member's its level name; the owner is kept as role 1. */
    private static void senderTitles(Activity chat, ImPeer owner, long groupId) throws Exception {
        assertTrue(AppStart.await(() -> "群主".equals(title(chat, "Tide turns at 2140, bring lamps"))));
        try (ImPeer carol = new ImPeer(100998)) {
            JSONObject join = new JSONObject();
            join.put("groupId", groupId);
            carol.call("group.member.apply", join);
            carol.sendText(1, groupId, "On my way with oil");
            assertTrue(AppStart.await(() -> "LV6".equals(title(chat, "On my way with oil"))));
            carol.call("group.member.quit", join);
        }
        assertEquals(1, InstanceCache.getOrCreate(ChatGroupMemberDao.class).queryMember(owner.uid, groupId).roleType);
    }

    /** The shown title in the chat row of the message text, or null. */
    private static String title(Activity chat, String text) {
        View v = ImSession.find(chat.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        TextView title = v == null ? null : (TextView) v.findViewById(R.id.tv_group_title);
        return title != null && title.getVisibility() == View.VISIBLE ? title.getText().toString() : null;
    }

    private static int members(long groupId) {
        int n = 0;
        for (JSONObject m : StubServer.get().store.list("im.GroupMember")) {
            if (m.getLongValue("groupId") == groupId) {
                n++;
            }
        }
        return n;
    }
}
