/*
 * Checks that a group of a type the client does not know opens a read-only info page. A second
 * user creates the group, the signed-in user applies to join, and the stored group type is
 * changed. The info page opened from the group chat must then show the group's name but hide the
 * member list and the bottom bar.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group of a type this version does not know opens a read-only info page (no members, no quit). */
@RunWith(RobolectricTestRunner.class)
public class GroupUnsupportedTest {

    @Test
    public void unknownGroupTypeIsReadOnly() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            JSONObject group = new JSONObject();
            group.put("name", "Future club");
            long groupId = bob.call("group.basic.create", group).getLongValue("groupId");
            JSONObject join = new JSONObject();
            join.put("groupId", groupId);
            // The peer connects and logs in with the signed-in user's id, so its apply call
            // carries that id as the client ucid; the connection closes as soon as the call
            // returns.
            try (ImPeer alice = new ImPeer(me)) {
                alice.call("group.member.apply", join);
            }
            for (JSONObject g : StubServer.get().store.list("im.Group")) {
                g.put("groupType", 9);
            }
            top = ImSession.openGroupInfo(top, groupId);
            assertTrue(ImSession.shows(top, "Future club"));
            assertEquals(View.GONE, top.findViewById(R.id.layout_group_member_list).getVisibility());
            assertEquals(View.GONE, top.findViewById(R.id.layout_bottom).getVisibility());
        }
    }
}
