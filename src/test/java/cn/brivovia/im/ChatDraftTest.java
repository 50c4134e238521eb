/*
 * Logs alice in and has peer 100999 send a text, then opens that chat through the navigator and
 * types into the input without sending. It then moves to the conversation list, where the row's
 * summary must be the draft prefix string followed by the typed text. Reopening the chat with the
 * same arguments must put that text back in the input. The peer is closed by try-with-resources
 * when the test ends.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.home.ConversationListFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Text left in a chat's input shows as the conversation's draft and is back in the input when the chat opens again. */
@RunWith(RobolectricTestRunner.class)
public class ChatDraftTest {

    @Test
    public void draftIsKept() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            // The incoming text gives the conversation list a row for this peer whose summary the
            // test reads; biz_type 2 matches the chat arguments below.
            bob.sendText(2, me, "ready?");
            ImSession.settle();
            Bundle args = new Bundle();
            args.putInt("biz_type", 2);
            args.putLong("target_id", bob.uid);
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.et_input)).setText("almost");
            // The chat is left by navigating away rather than by pressing send, so the typed text
            // stays unsent.
            Framework.getInstance().getNavigator().sendMessage(ConversationListFragment.class.getName(), new Bundle());
            top = AppStart.follow(top);

            ListView list = top.findViewById(R.id.list);
            assertEquals(top.getString(R.string.msg_summary_draft) + "almost", ((TextView) list.findViewById(R.id.summary)).getText().toString());

            // Reuses the same Bundle, so the same conversation opens (biz_type 2, target bob.uid).
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            assertEquals("almost", ((EditText) top.findViewById(R.id.et_input)).getText().toString());
        }
    }
}
