/*
 * Walks one friend flow end to end. A search for an id with no account shows the not-found text.
 * Bob and Alice then follow each other, Bob through a server call and Alice through the app, so
 * Bob appears in the friend list. The test then mutes Bob's chat from its detail page and checks
 * that his next message raises no notification. Last, it files a report whose stored record must
 * name Bob as target and Alice as reporter.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.friend.fragment.FriendSearchNewFriendFragment;
import cn.brivovia.im.biz.imhomefragment.FriendListFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search for an unknown id finds nobody; users who follow each other show in the friend
 * list; from the chat's detail page a friend is muted (no notification) and reported.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    @Test
    public void friendsAreListedMutedAndReported() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            Framework.getInstance().getNavigator().sendMessage(FriendSearchNewFriendFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.etSearch)).setText("100777");
            top.findViewById(R.id.btnSearch).performClick();
            ImSession.settle();
            assertEquals(top.getString(R.string.friend_search_not_found), ((TextView) top.findViewById(R.id.empty_subtitle)).getText().toString());

            JSONObject follow = new JSONObject();
            follow.put("targetUcid", me);
            // Bob's half of the mutual follow is made directly on the server.
            bob.call("relation.follow.add", follow);
            Bundle args = new Bundle();
            args.putLong("targetUcid", bob.uid);
            // Alice's half goes through the app's own follow message, so the client side of
            // following is exercised too.
            Framework.getInstance().getNavigator().sendMessage("sns_relationship_follow_user_add", args);
            ImSession.settle();
            Framework.getInstance().getNavigator().sendMessage(FriendListFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            // A user with no nickname is listed as 玩家 followed by their id.
            assertTrue(ImSession.shows(top, "玩家100999"));

            args = new Bundle();
            args.putInt("biz_type", 2);
            args.putLong("target_id", bob.uid);
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            // The right option icon of a one-on-one chat opens its detail page.
            top.findViewById(R.id.btn_option_icon_right).performClick();
            top = AppStart.follow(top);
            // The disturb row turns on muting for this chat before Bob's message arrives.
            top.findViewById(R.id.layout_disturb).performClick();
            bob.sendText(2, me, "are you there");
            ImSession.settle();
            NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
            // A notification for Bob's message would carry his uid as tag and id 1; muting must
            // leave none.
            assertNull(shadowOf(nm).getNotification(String.valueOf(bob.uid), 1));

            top.findViewById(R.id.friend_chat_detail_btn_complain).performClick();
            top = AppStart.follow(top);
            RadioGroup reasons = top.findViewById(R.id.rg_reason);
            // Submitting needs a reason, so the first one is picked.
            reasons.check(reasons.getChildAt(0).getId());
            top.findViewById(R.id.btn_submit).performClick();
            ImSession.settle();
            // The complaint is read back from the stub server's store; targetId is kept as a
            // string and reporter as a number.
            JSONObject complaint = StubServer.get().store.list("im.Complain").get(0);
            assertEquals(String.valueOf(bob.uid), complaint.getString("targetId"));
            assertEquals(me, complaint.getLongValue("reporter"));
        }
    }
}
