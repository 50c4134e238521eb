/*
 * Makes Alice and Bob mutual followers and has Alice create a group, all through server calls. It
 * then opens the friend chooser for that group, selects Bob and confirms. The stub server's member
 * records must then hold Bob in the group.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** A group member chooses a friend in the friend chooser and invites them into the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupInviteTest {

    @Test
    public void inviteChosenFriend() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        // A peer for Alice's own uid lets the test make server calls as her.
        try (ImPeer bob = new ImPeer(100999); ImPeer alice = new ImPeer(me)) {
            JSONObject follow = new JSONObject();
            follow.put("targetUcid", me);
            bob.call("relation.follow.add", follow);
            // The same JSON object is reused, with its target switched to Bob.
            follow.put("targetUcid", bob.uid);
            alice.call("relation.follow.add", follow);
            JSONObject group = new JSONObject();
            group.put("name", "Knights");
            long groupId = alice.call("group.basic.create", group).getLongValue("groupId");

            Bundle args = new Bundle();
            args.putLong("groupId", groupId);
            // The group id tells the chooser which group the chosen friends are invited into.
            Framework.getInstance().getNavigator().sendMessage(ChooseFriendFragment.class.getName(), args);
            ImSession.settle();
            top = AppStart.follow(top);
            ImSession.click(top, "玩家100999");
            // The bottom button confirms the selection and sends the invite.
            top.findViewById(R.id.btn_bottom).performClick();
            ImSession.settle();
            boolean joined = false;
            for (JSONObject m : StubServer.get().store.list("im.GroupMember")) {
                // OR-ing over every record passes if any membership row pairs this group with Bob.
                joined |= m.getLongValue("groupId") == groupId && m.getLongValue("ucid") == bob.uid;
            }
            assertTrue(joined);
        }
    }
}
