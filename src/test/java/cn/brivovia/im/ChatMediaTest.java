/*
 * Opens a one-to-one chat with peer 100999, opens the emoticon panel, clicks the first cell of the
 * first grid inside the selector and sends whatever text that puts in the input; the peer must
 * receive exactly that content. Next it registers a fake camera activity for IMAGE_CAPTURE and
 * picks the take-photo menu entry. It writes an 8×8 JPEG to the output Uri the app put in the
 * camera intent and delivers RESULT_OK. The peer must then get a contentType 3 message whose JSON
 * content carries a url under the stub server's /files/ path.
 */
package cn.brivovia.im;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import jiuyou.lt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An emoticon picked from the panel and a photo taken with the camera are sent in a chat and reach the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    @Test
    public void sendEmoticonAndPhoto() throws Exception {
        Activity top = AppStart.launch();
        ImSession.login("alice");
        try (ImPeer bob = new ImPeer(100999)) {
            Bundle args = new Bundle();
            args.putInt("biz_type", 2);
            args.putLong("target_id", bob.uid);
            Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
            top = AppStart.follow(top);

            top.findViewById(R.id.iv_emotion).performClick();
            ImSession.settle();
            // The grid is found by a depth-first search because it sits somewhere below the
            // selector view rather than having an id of its own.
            ViewGroup grid = firstGrid(top.findViewById(R.id.view_emotion_selector));
            ((GridView) grid).performItemClick(grid.getChildAt(0), 0, 0);
            EditText input = top.findViewById(R.id.et_input);
            assertFalse(input.getText().toString().isEmpty());
            // The text is captured rather than hard-coded, so the check does not depend on which
            // emoticon is first in the panel.
            String emoticon = input.getText().toString();
            top.findViewById(R.id.btn_send).performClick();
            assertEquals(emoticon, bob.next("msg").getJSONObject("msg").getString("content"));

            ResolveInfo camera = new ResolveInfo();
            camera.activityInfo = new ActivityInfo();
            camera.activityInfo.packageName = "camera";
            camera.activityInfo.name = "Camera";
            // Registers a resolvable activity for the capture intent in Robolectric's package
            // manager, so a lookup for a camera app finds one.
            shadowOf(top.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
            top.findViewById(R.id.iv_extension).performClick();
            ImSession.settle();
            ImSession.click(top, top.getString(R.string.im_chat_ex_menu_take_photo));
            // No camera runs; the test takes the started intent, reads the Uri from its "output"
            // extra (the MediaStore.EXTRA_OUTPUT key) and writes the photo file itself.
            ShadowActivity.IntentForResult shot = shadowOf(top).getNextStartedActivityForResult();
            Uri output = shot.intent.getParcelableExtra("output");
            try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // receiveResult hands RESULT_OK for that request back to the chat activity's
            // onActivityResult, as the camera returning would.
            shadowOf(top).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
            JSONObject photo = bob.next("msg").getJSONObject("msg");
            assertEquals(3, photo.getIntValue("contentType"));
            String url = JSONObject.parseObject(photo.getString("content")).getString("url");
            assertTrue(url, url.startsWith("http://127.0.0.1:8080/files/"));
        }
    }

    /**
     * Depth-first search in child order: the first GridView met wins, and null comes back when the
     * subtree has none, in which case the caller's click throws a NullPointerException.
     */
    private static ViewGroup firstGrid(View v) {
        if (v instanceof GridView) {
            return (ViewGroup) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewGroup g = firstGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }
}
