package cn.brivovia.gamemanager.skin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import in.srain.cube.views.ptr.PtrFrameLayout;
import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * At the start the client asks the server for a newer skin, downloads its package to
 * files/skin.apk (checked against the server's md5) and keeps the skin; the next start switches
 * to it: the home page's pull-down header takes the skin's colour and shows its image.
 * The skin package (test resources skin/skin2.apk) is a resource package made by aapt with
 * ng_interlayer_bg_color #FF123456 and the drawable ng_interlayer_image (#FF654321) (aapt package
 * -M manifest of package jiuyou.lt.skin, versionCode 2 -S res -I framework-res.apk -F skin2.apk).
 */
@RunWith(RobolectricTestRunner.class)
public class SkinDownloadTest {

    @Test
    public void newerSkinIsDownloadedAndShownFromTheNextStart() throws Exception {
        byte[] apk;
        try (InputStream in = SkinDownloadTest.class.getResourceAsStream("/skin/skin2.apk")) {
            apk = in.readAllBytes();
        }
        StubServer.get().store.putFile("skin2.apk", apk);
        StubServer.get().store.add("layout.theme.Info", JSONObject.parseObject(
                "{\"versionCode\":2,\"file\":\"skin2.apk\",\"startTime\":\"2026-12-01 00:00:00\",\"endTime\":\"2099-01-31 00:00:00\"}"));
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        final Activity home = AppStart.follow(top);
        File skin = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "skin.apk");
        assertTrue("skin downloaded", AppStart.await(() -> skin.exists()
                && PrefManager.getInstance().getPrefs().getString("prefs_skin_info", null) != null));
        assertArrayEquals(apk, Files.readAllBytes(skin.toPath()));

        // the next start (a new process: the launch flag is gone) switches to the skin
        StartupState.mainActivityLaunched = false;
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        View header = ((PtrFrameLayout) home.findViewById(R.id.prtframelayout)).getHeaderView();
        assertTrue("skin shown", AppStart.await(() -> header.getBackground() instanceof ColorDrawable));
        assertEquals(0xFF123456, ((ColorDrawable) header.getBackground()).getColor());
        boolean imageShown = false;
        for (int i = 0; i < ((ViewGroup) header).getChildCount(); i++) {
            View c = ((ViewGroup) header).getChildAt(i);
            imageShown |= c instanceof ImageView && c.getVisibility() == View.VISIBLE && ((ImageView) c).getDrawable() instanceof ColorDrawable
                    && ((ColorDrawable) ((ImageView) c).getDrawable()).getColor() == 0xFF654321;
        }
        assertTrue("skin image shown", imageShown);
    }
}
