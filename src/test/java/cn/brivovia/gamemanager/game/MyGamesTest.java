package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.brivovia.gamemanager.game.mygame.MyGameItem;
import cn.brivovia.gamemanager.game.mygame.MyGamesFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: My games lists the installed packages that the server knows as games. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void installedGamesTheServerKnowsAreListed() throws Exception {
        Games.add(7, "Sky Tower", "{\"pkgBase\":{\"pkgName\":\"sky.tower\"}}");
        install("sky.tower", "Sky Tower");
        install("plain.notes", "Notes");
        Activity top = AppStart.launch();

        Framework.getInstance().getNavigator().sendMessage(MyGamesFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        final ListView list = (ListView) top.findViewById(R.id.myGameList);
        AppStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // The list holds the installed packages that the server knows (the device's other apps too).
        ListAdapter adapter = list.getAdapter();
        java.util.Map<String, Integer> listed = new java.util.HashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            MyGameItem item = (MyGameItem) adapter.getItem(i);
            listed.put(item.installedGameInfo.packageName, item.installedGameInfo.gameId);
        }
        assertEquals(Integer.valueOf(7), listed.get("sky.tower"));
        assertFalse(listed.containsKey("plain.notes"));
    }
}
