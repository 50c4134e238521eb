/*
 * Checks that a skin package offered by the server is downloaded but not applied on the next
 * start. The test stores the package bytes and a skin record with version, file name and a start
 * and end time in StubServer, then launches the app. It waits until both the package file and its
 * saved preference entry exist. It then clears StartupState.mainActivityLaunched and builds
 * MainActivity from the launcher intent, which acts as a fresh start. Finally it expects
 * SkinLoader to report no skin loaded.
 */
package cn.brivovia.gamemanager.skin;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.theme.loader.SkinLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;

import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A skin whose period has ended is downloaded but the next start does not switch to it. */
@RunWith(RobolectricTestRunner.class)
public class SkinPeriodTest {

    @Test
    public void endedSkinIsNotShown() throws Exception {
        try (InputStream in = SkinPeriodTest.class.getResourceAsStream("/skin/skin2.apk")) {
            // readAllBytes needs Java 9 or later. If the resource is missing, getResourceAsStream
            // returns null and this line throws a NullPointerException.
            StubServer.get().store.putFile("skin2.apk", in.readAllBytes());
        }
        StubServer.get().store.add("layout.theme.Info", JSONObject.parseObject(
                "{\"versionCode\":2,\"file\":\"skin2.apk\",\"startTime\":\"2026-01-01 00:00:00\",\"endTime\":\"2026-02-01 00:00:00\"}"));
        AppStart.launch();
        File skin = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "skin.apk");
        // Waiting on both the file and the preference entry means the download has finished and
        // been recorded before the second start. Otherwise the negative check below could pass
        // only because nothing had arrived yet.
        assertTrue("skin downloaded", AppStart.await(() -> skin.exists()
                && PrefManager.getInstance().getPrefs().getString("prefs_skin_info", null) != null));

        StartupState.mainActivityLaunched = false;
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertFalse(SkinLoader.isLoaded());
    }
}
