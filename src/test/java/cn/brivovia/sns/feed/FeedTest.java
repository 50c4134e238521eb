/*
 * Walks one logged-in user through the feed list. The list has three tabs. Text typed on the post
 * page and then left comes back as a draft. A camera photo is added, and the post reaches both the
 * stub store and the list. After that, two location requests are sent through the navigator before
 * any fix exists, and both listeners must receive the one simulated fix. The variable top follows
 * the newest Activity, while feeds and list keep pages that are used again later.
 */
package cn.brivovia.sns.feed;

import android.app.Activity;
import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.shadows.ShadowDialog;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feeds from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    @Test
    public void publishFromTheFeedListAndSeeItThere() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_main_list_fragment", new Bundle());
        top = AppStart.follow(top);
        final Activity feeds = top;
        // a logged-in user has the tabs all, followed and nearby
        assertEquals(3, ((TabLayout) feeds.findViewById(R.id.tabLayout)).getTabCount());
        // text typed and left is kept as the draft, and comes back on the post page
        top.findViewById(R.id.btn_option_text_right).performClick();
        top = AppStart.follow(top);
        ((EditText) top.findViewById(R.id.et_topic_content)).setText("hello");
        top.findViewById(R.id.btn_back).performClick();
        top = AppStart.follow(top);
        // The tap goes to the saved feeds page rather than to top, because the back tap has left
        // the post page.
        feeds.findViewById(R.id.btn_option_text_right).performClick();
        top = AppStart.follow(top);
        EditText text = (EditText) top.findViewById(R.id.et_topic_content);
        assertEquals("hello", text.getText().toString());
        // Appending to the restored draft "hello" gives "hello feed", the text that is checked on
        // the stored topic and on the list.
        text.append(" feed");
        // a picture from the camera
        GridView grid = (GridView) top.findViewById(R.id.gv_topic_images);
        // Clicking position 0 of the image grid brings up the dialog whose take-photo entry is
        // tapped next.
        grid.performItemClick(null, 0, 0);
        Screens.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), top.getString(R.string.topic_post_take_photo)).performClick();
        Intent camera = shadowOf(top).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names the file the picture is expected in. Writing a 40x30 PNG to
        // that path gives the page a real image to read when the result arrives.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK for that same intent hands the picture to the post page. The checks
        // that follow expect the grid to count 2 items and the stored topic to hold exactly 1
        // photo.
        shadowOf(top).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(2, grid.getAdapter().getCount());
        top.findViewById(R.id.btn_option_text_right).performClick();
        // The store is awaited until it holds a topic, so latest() is never called on an empty
        // list.
        assertTrue(AppStart.await(() -> !StubServer.get().store.list("sns.topic.Topic").isEmpty()));
        JSONObject topic = StubServer.get().store.latest("sns.topic.Topic");
        assertEquals("hello feed", topic.getString("text"));
        assertEquals(1, topic.getJSONArray("photos").size());
        final Activity list = AppStart.follow(top);
        assertTrue(AppStart.await(() -> Screens.withText(list.findViewById(R.id.list_view), "hello feed") != null));
        // two location requests at once (as two feed tabs pull): each gets the fix
        LocationManager lm = (LocationManager) list.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled before either request is sent. The fix below is built
        // for that same provider.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final List<Bundle> fixes = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Both requests go out in the loop before any fix exists, so both are pending at once.
            // Each listener appends its bundle to fixes, and the later await needs exactly 2
            // entries.
            Framework.getInstance().getNavigator().sendMessageForResult("initiative_fetch_location_msg", new Bundle(), new IResultListener() {
                @Override
                public void onResult(Bundle bundle) {
                    fixes.add(bundle);
                }
            });
        }
        // Idling the main looper runs the work queued by both requests before the fix is
        // simulated.
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.17);
        shadowOf(lm).simulateLocation(fix);
        assertTrue(AppStart.await(() -> fixes.size() == 2));
        // Only the first bundle's location_state_code is checked, and it must be 0.
        assertEquals(0, fixes.get(0).getInt("location_state_code"));
    }
}
