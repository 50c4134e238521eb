/*
 * Drives the self-upgrade flow end to end against StubServer. It stores a 6 MiB package of filler
 * bytes and an update record for the app's own package name, then launches the app. It waits for
 * an UpgradeMessageDialog that shows the version name and description. Clicking btn_messagebox2
 * starts the download. The test then polls for a started activity and checks that its data is a
 * content uri whose bytes read back equal the stored package.
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * At the start the client asks the server for a newer version of itself and shows the
 * upgrade dialog; "update now" downloads the new package in the background and opens the
 * installer on it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    @Test
    public void newClientVersionIsOfferedDownloadedAndInstalled() throws Exception {
        StubServer server = StubServer.get();
        // big enough that the download (at the server's pace) outlasts the step that starts it
        byte[] apk = new byte[6 * 1024 * 1024];
        Arrays.fill(apk, (byte) 3);
        server.store.putFile("client-999.apk", apk);
        // Passing true makes fastjson keep the keys in insertion order.
        JSONObject version = new JSONObject(true);
        version.put("pkgName", RuntimeEnvironment.getApplication().getPackageName());
        version.put("versionCode", 999999);
        version.put("versionName", "9.9.9");
        version.put("description", "New look and faster downloads");
        // The size must match the stored bytes: 6 * 1024 * 1024 = 6291456.
        version.put("fileSize", apk.length);
        version.put("downloadUrl", server.baseUrl() + "/packages/client-999.apk");
        server.store.add("game.basic.UpdatableApps", version);

        Activity top = AppStart.launch();
        assertTrue("upgrade dialog", AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeMessageDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.versionName)).getText().toString().contains("9.9.9"));
        assertTrue(((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString().contains("New look and faster downloads"));

        dialog.findViewById(R.id.btn_messagebox2).performClick();
        AppStart.follow(top);
        Intent install = null;
        // The poll gives up after 500 rounds. Each round idles the main looper and sleeps 20 ms so
        // background work can progress, which is about 10 s of real sleep in total (500 x 20 ms).
        for (int i = 0; i < 500 && install == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The loop stops at the first started activity of any kind. So the test relies on the
            // installer being the next activity recorded after the click.
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("installer started", install);
        // the installer reads the package through the app's file provider
        assertEquals("content", install.getData().getScheme());
        // Reading through the content resolver checks that the provider serves the whole
        // downloaded file, byte for byte.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }
}
