/*
 * Checks the find page's subjects, then shares a picture into Bob's chat. A subject placed in the
 * stub server's store must show on the find page. A PNG written to the cache dir is handed to the
 * share dispatcher. The test picks the last contact row, then the only folded chat, and confirms.
 * Bob must then receive a picture message whose URL points at the stub server's file store.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.im.biz.imhomefragment.FindFragment;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The find page shows the subjects the server keeps; a picture shared into a chat (picked
 * from the folded chats of users not followed) is uploaded and reaches the other side.
 */
@RunWith(RobolectricTestRunner.class)
public class FindShareTest {

    @Test
    public void findSubjectsAndSharePicture() throws Exception {
        JSONObject subject = new JSONObject();
        subject.put("type", 200);
        subject.put("title", "Raid teams");
        // Subjects the page loads come from the stub server's im.Subject records.
        StubServer.get().store.add("im.Subject", subject);
        Activity top = AppStart.launch();
        long me = ImSession.login("alice");
        Framework.getInstance().getNavigator().sendMessage(FindFragment.class.getName(), new Bundle());
        Activity find = AppStart.follow(top);
        // Subjects load asynchronously, so the check waits for the title to appear.
        assertTrue(AppStart.await(() -> ImSession.shows(find, "Raid teams")));
        top = find;

        try (ImPeer bob = new ImPeer(100999)) {
            // Alice does not follow Bob, so his message makes his chat one of the folded chats.
            bob.sendText(2, me, "send me the map");
            File picture = new File(top.getCacheDir(), "map.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // A blank 8×8 bitmap is enough for a valid PNG to share.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Bundle args = new Bundle();
            args.putString("mime_type", "image/png");
            args.putString("url", "file://" + picture.getAbsolutePath());
            Framework.getInstance().getNavigator().sendMessage("im_share_dispatch", args);
            ImSession.settle();
            top = AppStart.follow(top);
            ListView contacts = top.findViewById(R.id.list);
            // The folded-chats entry is expected as the last row of the contact chooser.
            int last = contacts.getAdapter().getCount() - 1;
            contacts.performItemClick(contacts.getChildAt(last), last, 0);
            top = AppStart.follow(top);
            ListView folded = top.findViewById(R.id.list);
            // Bob's chat is expected to be the only folded one.
            assertEquals(1, folded.getAdapter().getCount());
            folded.performItemClick(folded.getChildAt(0), 0, 0);
            ImSession.settle();
            // The share waits for this confirmation dialog before sending.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            JSONObject got = bob.next("msg").getJSONObject("msg");
            // Content type 3 is the picture message.
            assertEquals(3, got.getIntValue("contentType"));
            String url = JSONObject.parseObject(got.getString("content")).getString("url");
            // A URL on the stub server's files path shows the picture was uploaded rather than
            // sent as a local path.
            assertTrue(url, url.startsWith("http://127.0.0.1:8080/files/"));
        }
    }
}
