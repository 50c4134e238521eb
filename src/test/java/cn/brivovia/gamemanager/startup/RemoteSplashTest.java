/*
 * Checks that splash pages fetched on a push request become the guide pages of the next start. The
 * test adds two page records, each pointing at a stored 4x4 PNG, to StubServer. After launch and
 * window focus, it delivers a push intent shaped like an agoo message to BrivoViaIntentService. It
 * then waits until SplashDownloader holds both entries with a local path. Next it clears the
 * launch flag, recreates MainActivity from the launcher intent and runs the main looper. It
 * expects a RemoteSplashFragment whose pager has two pages and whose enter button is shown.
 */
package cn.brivovia.gamemanager.startup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.brivovia.agoo.adapt.BrivoViaIntentService;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;
import cn.brivovia.gamemanager.startup.splash.SplashDownloader;
import cn.brivovia.host.AppStart;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Splash pages that a push asks for show as the user guide on the next start. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSplashTest {

    @Test
    public void splashPagesKeptByTheServerShowAsTheGuideOnTheNextStart() throws Exception {
        StubServer server = StubServer.get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Compressing a 4x4 ARGB bitmap gives valid PNG bytes for the image downloads to fetch.
        // The pixel content does not matter.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Ids 1 and 2 give the two pages that the pager count later checks. putFile without a name
        // returns the stored key that ends each page url.
        for (int id = 1; id <= 2; id++) {
            JSONObject page = new JSONObject();
            page.put("id", id);
            page.put("type", 1);
            page.put("url", server.baseUrl() + "/files/" + server.store.putFile(png.toByteArray()));
            server.store.add("client.basic.SplashList", page);
        }
        // A push of type OP004 asks for the splash list; the list and its images are fetched and kept.
        AppStart.launch().onWindowFocusChanged(true);
        // The payload nests JSON as strings: moduleData is serialized into text, and text is
        // serialized into body. Each layer is therefore a string field of the one above it.
        org.json.JSONObject text = new org.json.JSONObject().put("module", "OP").put("moduleData",
                new org.json.JSONObject().put("msgType", "OP004").put("id", "8").toString());
        Intent push = new Intent().putExtra("command", "message")
                .putExtra("body", new org.json.JSONObject().put("text", text.toString()).toString())
                .putExtra("id", "m-8").putExtra("task_id", "t-8").putExtra("message_source", "agoo");
        // Delivers the push through onStartCommand with flags 0 and start id 2.
        Robolectric.buildService(BrivoViaIntentService.class, push).create().startCommand(0, 2);
        // Testing the localPath of the entry at index 1 waits until the second image is stored
        // locally, not just until the list arrives.
        assertTrue(AppStart.await(() -> SplashDownloader.getSplashInfos().size() == 2
                && SplashDownloader.getSplashInfos().get(1).localPath != null));

        // The next start (a new process: the launch flag is gone) shows them as guide pages.
        StartupState.mainActivityLaunched = false;
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Idling the main looper runs posted work, so the transaction that shows the splash
        // fragment has run before the lookup below.
        ShadowLooper.idleMainLooper();
        Fragment shown = again.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue("splash: " + shown, shown instanceof RemoteSplashFragment);
        ViewPager pager = (ViewPager) shown.getView().findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shown.getView().findViewById(R.id.enter_home_buttom).isShown());
    }
}
