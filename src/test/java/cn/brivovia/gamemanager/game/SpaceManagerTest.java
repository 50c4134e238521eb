package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.gamemanager.game.packagemanager.ApkInfo;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 5: the space manager scans the device's installation packages and its data packages. */
@RunWith(RobolectricTestRunner.class)
public class SpaceManagerTest {

    @Test
    public void spaceManagerListsThePackagesOnTheDevice() throws Exception {
        File downloads = new File(Environment.getExternalStorageDirectory(), "Download");
        downloads.mkdirs();
        // an installation package on the device: this app's own resource package (its manifest)
        Files.copy(new File("target/resources.ap_").toPath(), new File(downloads, "game.apk").toPath());
        Activity top = AppStart.launch();

        Framework.getInstance().getNavigator().sendMessage(SpaceManagerFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        ViewPager pager = (ViewPager) top.findViewById(R.id.custom_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        final ListView apks = (ListView) top.findViewById(R.id.lvPkgs);
        assertTrue(AppStart.await(() -> apks.getAdapter().getCount() == 1));
        ApkInfo apk = (ApkInfo) apks.getAdapter().getItem(0);
        assertEquals("jiuyou.lt", apk.packageName);
        assertTrue("this app, at the test's version", apk.installed);

        pager.setCurrentItem(1);
        top = AppStart.follow(top);
        final View scanning = top.findViewById(R.id.llScanning);
        assertTrue("no data packages: the scan ends empty", AppStart.await(() -> scanning.getVisibility() == View.GONE));
    }
}
