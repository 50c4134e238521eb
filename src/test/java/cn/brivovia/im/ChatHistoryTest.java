/*
 * Alice receives "first" from peer 100999, opens the chat, sends "second" and waits for the peer
 * to receive it, then goes back to the conversation list. There the unread badge must be hidden,
 * because the message was read. After logging out through AccountManager and logging in again as
 * the same user, reopening the chat must still show both texts. The test then inserts 501 messages
 * for another target straight into MessageModel and expects all 501 back from insertMessages.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.home.ConversationListFragment;
import cn.brivovia.im.core.model.message.MessageModel;
import cn.brivovia.im.push.model.message.MessageInfo;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A read conversation loses its unread badge, and after signing out and in again the chat
 * shows its messages from the local store.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @Test
    public void historyIsKept() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            bob.sendText(2, me, "first");
            ImSession.settle();
            Bundle args = new Bundle();
            args.putInt("biz_type", 2);
            args.putLong("target_id", bob.uid);
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.et_input)).setText("second");
            top.findViewById(R.id.btn_send).performClick();
            // Reading the peer's next msg ties the test to the reply having gone out before the
            // chat is closed with back.
            bob.next("msg");
            top.onBackPressed();
            top = AppStart.follow(top);

            Framework.getInstance().getNavigator().sendMessage(ConversationListFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);
            ListView list = top.findViewById(R.id.list);
            assertEquals(View.GONE, list.findViewById(R.id.point_badge).getVisibility());

            // A one-element array lets the lambda record the logout callback, since a lambda can
            // only capture effectively final locals; await polls it while idling the main looper.
            final boolean[] out = new boolean[1];
            AccountManager.getInstance().logout(null, () -> out[0] = true);
            assertTrue(AppStart.await(() -> out[0]));
            ImSession.settle();
            // The same name as the first login, so the chat opened below belongs to the account
            // that received and sent the two texts.
            ImSession.login("alice");
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            assertTrue(ImSession.shows(top, "first"));
            assertTrue(ImSession.shows(top, "second"));

            // A batch of several hundred messages of one chat is stored whole.
            java.util.ArrayList<MessageInfo> batch = new java.util.ArrayList<MessageInfo>();
            // Indices run from 1 to 501, one message each, all with sender and target 100998,
            // which is apart from bob's 100999.
            for (int i = 1; i <= 501; i++) {
                MessageInfo m = new MessageInfo();
                m.setBizType(2);
                m.setTargetId(100998);
                m.setUid(100998);
                m.setIndex(i);
                m.setContent("m" + i);
                batch.add(m);
            }
            // me is the uid from the first login, passed as insertMessages' second argument; a
            // returned size of 501 shows that none of the large batch was dropped.
            assertEquals(501, MessageModel.InstanceHolder.getInstance().insertMessages(batch, me).size());
        }
    }
}
