package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An installed game that the server has a newer version of is listed on the upgrade tab
 * of the download and upgrade page (opened from the home tool bar), and its update button starts
 * the download of the new version, which is then handed to the installer; once the new
 * version is installed, its row leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeListTest {

    @Test
    public void installedGameWithNewerVersionIsListedAndUpdated() throws Exception {
        StubServer server = StubServer.get();
        // game 2 of the server's catalogue, version 1 installed, version 2 on the server
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game2";
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        server.store.add("game.basic.UpdatableApps", JSONObject.parseObject("{\"pkgName\":\"com.example.game2\",\"versionCode\":2,"
                + "\"versionName\":\"2.0\",\"gameId\":2,\"fileSize\":2048,\"downloadUrl\":\"" + server.baseUrl() + "/files/game2.apk\"}"));

        Activity top = AppStart.launch();
        ConnectivityManager cm = (ConnectivityManager) top.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        // the home page's tool bar (above its list): its download button, left of the messages
        View v = top.findViewById(R.id.main_recycle_view);
        while (!(v.findViewById(R.id.header_bar) instanceof MainToolBar)) {
            v = (View) v.getParent();
        }
        MainToolBar bar = (MainToolBar) v.findViewById(R.id.header_bar);
        bar.getChildAt(bar.indexOfChild(bar.messageButton) - 1).performClick();
        top = AppStart.follow(top);
        // the upgrade tab of the download and upgrade page
        ExpandableListView list = (ExpandableListView) top.findViewById(R.id.lvUpgradeList);
        View pager = list;
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        ((ViewPager) pager).setCurrentItem(1);
        assertTrue("listed", AppStart.await(() -> list.findViewById(R.id.tvAppName) != null));
        assertEquals("天空飞车", ((TextView) list.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("V2.0", ((TextView) list.findViewById(R.id.tvNewVersion)).getText().toString());
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // the upgrade tab counts the games to update
        TabLayout tabs = (TabLayout) ((ViewGroup) pager.getParent()).getChildAt(((ViewGroup) pager.getParent()).indexOfChild(pager) - 1);
        assertEquals(top.getString(R.string.mygame_nav_top_item_name_3) + "(1)", tabs.getTabAt(1).text.toString());

        // the one-time choice of install method (asked where su answers) was made: no silent install
        PrefManager.getInstance().getPrefs().putBoolean("pref_slient_prompt", true);
        // the start's second game-id pass refills the list once more: tap once the list has settled
        AppStart.follow(top);
        list.findViewById(R.id.btnUpgrade).performClick();
        assertTrue("new version downloads", AppStart.await(() -> {
            DownloadRecord r = InstanceCache.getOrCreate(DownloadRecordDao.class).getRecord(2, "com.example.game2");
            return r != null && r.versionCode == 2 && r.appUrl.endsWith("/files/game2.apk");
        }));
        Intent[] install = new Intent[1];
        assertTrue("installer started", AppStart.await(() -> {
            AppStart.startServices();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return install[0] != null && Intent.ACTION_VIEW.equals(install[0].getAction());
        }));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the installer reads the downloaded package through the app's file provider
        assertEquals(FileProvider.getUriForFile(top, "jiuyou.lt.fileprovider", new java.io.File(InstanceCache.getOrCreate(
                DownloadRecordDao.class).getRecord(2, "com.example.game2").appDestPath)), install[0].getData());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // the system installs the new version over the old one: its row leaves the list
        info.versionCode = 2;
        info.versionName = "2.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", info.packageName, null));
        added.putExtra(Intent.EXTRA_REPLACING, true);
        AppStart.broadcast(added);
        assertTrue("row left", AppStart.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 0));
        assertEquals(top.getString(R.string.mygame_nav_top_item_name_3), tabs.getTabAt(1).text.toString());
    }
}
