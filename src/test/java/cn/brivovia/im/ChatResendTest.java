/*
 * Peer 100999 creates the group "Dragons", and alice opens that group's chat (biz_type 1) and
 * sends a text before she has joined, which must show the failed marker. Alice then applies to the
 * group through her own peer connection, taps the marker and confirms the dialog. The peer must
 * then receive the same text, and the marker must be hidden.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** A message the server refuses (not yet a member of the group) is marked failed and goes out when resent. */
@RunWith(RobolectricTestRunner.class)
public class ChatResendTest {

    @Test
    public void failedMessageIsResent() throws Exception {
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            JSONObject group = new JSONObject();
            group.put("name", "Dragons");
            // The result's groupId becomes the chat target, so the chat opened below is this new
            // group's.
            long groupId = bob.call("group.basic.create", group).getLongValue("groupId");
            Bundle args = new Bundle();
            args.putInt("biz_type", 1);
            args.putLong("target_id", groupId);
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);
            ((EditText) top.findViewById(R.id.et_input)).setText("let me in");
            top.findViewById(R.id.btn_send).performClick();
            ImSession.settle();
            // The view is held so that the same marker is checked after the resend, not looked up
            // anew.
            View failed = top.findViewById(R.id.iv_send_fail);
            assertEquals(View.VISIBLE, failed.getVisibility());

            JSONObject join = new JSONObject();
            join.put("groupId", groupId);
            // A second ImPeer for alice's uid makes the apply call outside the app's UI, and
            // try-with-resources closes it right after.
            try (ImPeer alice = new ImPeer(me)) {
                alice.call("group.member.apply", join);
            }
            failed.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("let me in", bob.next("msg").getJSONObject("msg").getString("content"));
            ImSession.settle();
            assertEquals(View.GONE, failed.getVisibility());
        }
    }
}
