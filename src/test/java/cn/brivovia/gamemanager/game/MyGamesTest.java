/*
 * Sets up installed packages through Robolectric's package manager shadow, together with a
 * StubServer game record whose package name matches one of them, and then opens my games. It
 * checks that only packages known as games are listed, that a row expands to show its actions, and
 * that the detail action opens the game's detail page. It then removes and reinstalls the package,
 * sending the matching package broadcasts each time, and watches the tool bar text change to the
 * empty message and back. The record and the installs are set up before launch.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My games lists the installed packages that the server knows as games. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    /**
     * Registers a package with the shadow package manager so the app's package queries see it. The
     * label is set as a non-localized label, so no string resource is needed.
     */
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
        // Games.add merges the extra JSON into the record's pkgBase part, so the default package
        // name game7.pkg becomes sky.tower and the record matches the package installed next.
        Games.add(7, "Sky Tower", "{\"pkgBase\":{\"pkgName\":\"sky.tower\"}}");
        install("sky.tower", "Sky Tower");
        // plain.notes has no server record, so it must not appear in the list.
        install("plain.notes", "Notes");
        Activity top = AppStart.launch();
        Games.configFromServer();

        Framework.getInstance().getNavigator().sendMessage(MyGamesFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        final ListView list = (ListView) top.findViewById(R.id.myGameList);
        // The wait result is not asserted; if the list stays empty, sky stays null and the gameId
        // check throws.
        AppStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        // the host's phone has its own apps too: only those the server knows as games are listed
        ListAdapter adapter = list.getAdapter();
        MyGameItem sky = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            MyGameItem item = (MyGameItem) adapter.getItem(i);
            assertNotEquals("plain.notes", item.installedGameInfo.packageName);
            assertNotEquals("com.example.notes", item.installedGameInfo.packageName);
            if ("sky.tower".equals(item.installedGameInfo.packageName)) {
                sky = item;
            }
        }
        // 7 comes from the server record and not from the package, which shows that the installed
        // package was matched to that record.
        assertEquals(7, sky.installedGameInfo.gameId);

        // a row opens its actions; "detail" opens the game's detail
        int row = -1;
        // Finds the visible child that holds sky, where adapter position is first visible position
        // plus child index. With first visible position 0 and sky at position 2, row becomes 2.
        // row stays -1 if sky is off screen, and getChildAt then returns null.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Compared by identity, since the adapter hands back the same item objects.
            row = adapter.getItem(list.getFirstVisiblePosition() + i) == sky ? i : row;
        }
        View rowView = list.getChildAt(row);
        // performItemClick needs the adapter position and id, both taken from the same offset as
        // the search above.
        list.performItemClick(rowView, list.getFirstVisiblePosition() + row, adapter.getItemId(list.getFirstVisiblePosition() + row));
        assertEquals(View.VISIBLE, rowView.findViewById(R.id.expandable).getVisibility());
        rowView.findViewById(R.id.launch1).performClick();
        top = AppStart.follow(top);
        final Activity detail = top;
        // The name view may not exist until the detail has loaded, so both its presence and its
        // text are polled.
        assertTrue(AppStart.await(() -> detail.findViewById(R.id.game_detail_text_game_name) != null
                && "Sky Tower".contentEquals(((TextView) detail.findViewById(R.id.game_detail_text_game_name)).getText())));

        // the last game removed, the tool bar says there is none; installed again, that text goes
        TextView note = (TextView) ((View) list.getParent()).getRootView().findViewById(R.id.btn_option_text_right);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("sky.tower");
        // The shadow removal changes what package queries return, and the broadcast with a
        // package: URI notifies the app; the reinstall below repeats the same two steps.
        AppStart.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "sky.tower", null)));
        assertTrue(AppStart.await(() -> "没有游戏，快去下载一个吧~".contentEquals(note.getText())));
        install("sky.tower", "Sky Tower");
        AppStart.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "sky.tower", null)));
        assertTrue(AppStart.await(() -> list.getAdapter().getCount() > 0));
        // After the reinstall the note is expected to be empty text, not just hidden.
        assertEquals("", note.getText().toString());
    }
}
