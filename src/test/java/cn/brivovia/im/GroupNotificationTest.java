/*
 * Has Bob invite Alice to a group and checks both places the invite shows: the status-bar
 * notification, and the row in the group notification list. A second test round-trips a stored
 * send failure through its JSON form.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.notification.model.SendMessageFailNotification;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user invited to a group gets the server's group notification: in the status bar and in the group notification list, which opens on it. */
@RunWith(RobolectricTestRunner.class)
public class GroupNotificationTest {

    @Test
    public void invitationShows() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            JSONObject invite = new JSONObject();
            invite.put("groupId", bob.createGroup("Dragons"));
            // Alice is the only user invited.
            invite.put("ucids", new JSONArray(java.util.Collections.singletonList(me)));
            bob.call("group.member.invite", invite);

            NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
            // Delivery is asynchronous, so the check waits for the notification with tag
            // TYPE_GROUP_INVITE and id 6.
            assertTrue(AppStart.await(() -> shadowOf(nm).getNotification("TYPE_GROUP_INVITE", 6) != null));
            Notification shown = shadowOf(nm).getNotification("TYPE_GROUP_INVITE", 6);
            assertEquals(top.getString(R.string.join_group_invite), shadowOf(shown).getContentTitle().toString());
            // The body names the group.
            assertTrue(shadowOf(shown).getContentText().toString().contains("Dragons"));

            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_group_notif_list", new Bundle());
            top = AppStart.follow(top);
            // The expected row is the formatted string built from Bob's uid, the group name and
            // the accepted status text.
            String row = top.getString(R.string.group_notification_item, String.valueOf(bob.uid), "Dragons",
                    top.getString(R.string.group_notification_accepted));
            // A final copy lets the lambda read the activity.
            Activity shownTop = top;
            assertTrue(AppStart.await(() -> ImSession.shows(shownTop, row)));
        }
    }

    /** A stashed send failure is written and read back with its message. */
    @Test
    public void sendFailureKeepsItsMessage() {
        SendMessageFailNotification failed = new SendMessageFailNotification();
        failed.bizType = 2;
        failed.messageId = 7;
        SendMessageFailNotification restored = new SendMessageFailNotification();
        // Writing to JSON and reading back into a fresh object must keep bizType and messageId.
        restored.fromJson(failed.toJson());
        assertEquals(2, restored.bizType);
        assertEquals(7, restored.messageId);
    }
}
