/*
 * Peer 100999 sends alice a text, which must post a notification tagged with the peer's uid and
 * show in the conversation list as the single folded entry "未关注人消息", with a badge and the text as
 * summary. Opening that entry and then the conversation inside it shows the message, and a reply
 * sent from the input must reach the peer with alice's uid. The connection object is then taken
 * from IMManager and observed going down on the im_chat_pause message and coming back on
 * im_chat_resume.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.home.ConversationListFragment;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.LongConnection;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A received message shows as a notification and, from a user not followed, in the folded
 * entry of such chats; the chat opens from there and a reply reaches the sender. Pausing the chat
 * closes the IM connection and resuming opens it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void receiveAndReply() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            bob.sendText(2, me, "hi alice");
            ImSession.settle();
            NotificationManager nm = (NotificationManager) top.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is looked up by tag, the peer's uid as a string, and by id 1.
            assertNotNull(shadowOf(nm).getNotification(String.valueOf(bob.uid), 1));

            Framework.getInstance().getNavigator().sendMessage(ConversationListFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            ListView list = top.findViewById(R.id.list);
            // A single row shows that the unfollowed sender's chat is folded into one entry
            // instead of being listed on its own.
            assertEquals(1, list.getAdapter().getCount());
            assertEquals("未关注人消息", ((TextView) list.findViewById(R.id.name)).getText().toString());
            assertEquals(View.VISIBLE, list.findViewById(R.id.point_badge).getVisibility());
            assertEquals("hi alice", ((TextView) list.findViewById(R.id.summary)).getText().toString());

            // Positions are shifted by the header count, so the click lands on the first data row
            // rather than a header.
            list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
            top = AppStart.follow(top);
            ListView folded = top.findViewById(R.id.list_view);
            // Badge "1" matches the one unread message from the peer inside the folded list.
            assertEquals("1", ((TextView) folded.findViewById(R.id.text_badge)).getText().toString());
            folded.performItemClick(folded.getChildAt(folded.getHeaderViewsCount()), folded.getHeaderViewsCount(), 0);
            top = AppStart.follow(top);
            assertEquals("hi alice", ((TextView) top.findViewById(R.id.lv_messages).findViewById(R.id.tv_content)).getText().toString());
            ((EditText) top.findViewById(R.id.et_input)).setText("hello bob");
            top.findViewById(R.id.btn_send).performClick();
            JSONObject got = bob.next("msg").getJSONObject("msg");
            assertEquals("hello bob", got.getString("content"));
            // The uid must equal me, the value the login returned, so the reply carries alice as
            // its sender.
            assertEquals(me, got.getLongValue("uid"));

            // The connection is read once, before pausing, so the same object is polled through
            // both the pause and the resume.
            LongConnection connection = IMManager.InstanceHolder.getInstance().components.messageBroker.connection;
            Framework.getInstance().getNavigator().sendMessage("im_chat_pause", new Bundle());
            // await polls while idling the main looper, giving the logout of the connection up to
            // about 10 s.
            assertTrue("paused", AppStart.await(() -> !connection.isLoggedIn()));
            ImSession.settle();
            Framework.getInstance().getNavigator().sendMessage("im_chat_resume", new Bundle());
            // The method reference serves as the Callable<Boolean> that await polls until the
            // connection is logged in again.
            assertTrue("resumed", AppStart.await(connection::isLoggedIn));
        }
    }
}
