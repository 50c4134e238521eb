/*
 * Sets up a group whose owner is Alice, with 100998 as the only other member, then has Alice quit
 * from the group's info page. The quit page must name 100998 as the successor. After confirming,
 * only one member remains and the stored group's owner is 100998.
 */
package cn.brivovia.im;

import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The owner quits a group from its info page; the quit page names who takes over, and the group passes to them. */
@RunWith(RobolectricTestRunner.class)
public class GroupOwnerQuitTest {

    @Test
    public void ownerHandsOverAndQuits() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            long groupId = bob.createGroup("Dragons");
            JSONObject invite = new JSONObject();
            invite.put("groupId", groupId);
            // Invites Alice and user 100998 into Bob's group.
            invite.put("ucids", new JSONArray(java.util.Arrays.asList(me, 100998L)));
            bob.call("group.member.invite", invite);
            JSONObject handOver = new JSONObject();
            handOver.put("groupId", groupId);
            handOver.put("newOwner", me);
            // Bob quits and names Alice as new owner, leaving Alice and 100998.
            bob.call("group.member.quit", handOver);

            top = ImSession.openGroupInfo(top, groupId);
            // For the owner, the bottom button leads to the quit page instead of quitting at once.
            top.findViewById(R.id.btn_bottom).performClick();
            ImSession.settle();
            top = AppStart.follow(top);
            Activity quitPage = top;
            // The quit page shows the member who will take over.
            assertTrue(AppStart.await(() -> ImSession.shows(quitPage, "100998")));

            top.findViewById(R.id.btn_quit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_positive).performClick();
            // After Alice leaves, only 100998 is left as a member.
            assertTrue(AppStart.await(() -> StubServer.get().store.list("im.GroupMember").size() == 1));
            JSONObject group = StubServer.get().store.list("im.Group").get(0);
            // Only one group exists, so the first stored group is Bob's, now owned by 100998.
            assertEquals(100998L, group.getLongValue("ownerId"));
        }
    }
}
