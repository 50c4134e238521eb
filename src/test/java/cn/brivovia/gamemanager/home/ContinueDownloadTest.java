/*
 * Opens the home page, finds the second game in the section at list position 3 and presses its
 * download button. It expects a prompt whose right button reads the app's continue-download text.
 * Pressing that button must lead to a download record, for game id 2 and package
 * com.example.game2, whose state reaches 3. The test relies on the home list content served at
 * start for both the game's name and its position.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.storage.db.InstanceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On a mobile network a home page game's download button asks first; "continue
 * download" downloads the game's package.
 */
@RunWith(RobolectricTestRunner.class)
public class ContinueDownloadTest {

    @Test
    public void continueOnMobileNetworkStartsTheDownload() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        Activity home = AppStart.follow(top);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.main_recycle_view);
        // More than five sections are awaited so that position 3 exists before the list scrolls to
        // it.
        assertTrue(AppStart.await(() -> list.getAdapter().getItemCount() > 5));
        list.scrollToPosition(3);
        // findViewByPosition returns null until the scrolled position is laid out, so the test
        // waits for it.
        AppStart.await(() -> list.getLayoutManager().findViewByPosition(3) != null);
        ViewGroup games = (ViewGroup) list.getLayoutManager().findViewByPosition(3).findViewById(R.id.index_item_content_container);
        // The name is checked first, so a change in the served order fails here rather than at the
        // record check.
        assertEquals("天空飞车", ((TextView) games.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());
        games.getChildAt(1).findViewById(R.id.btnItemButton).performClick();
        AppStart.await(() -> ShadowDialog.getLatestDialog() != null);
        // The prompt is identified by its right button's text matching the app's continue-download
        // string.
        assertEquals(home.getString(R.string.txt_continue_download),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_right)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppStart.follow(home);
        assertTrue("downloaded", AppStart.await(() -> {
            // On each poll the record is read again from the DAO that InstanceCache holds, keyed
            // by game id 2 and the package name.
            DownloadRecord r = InstanceCache.getOrCreate(DownloadRecordDao.class).getRecord(2, "com.example.game2");
            return r != null && r.downloadState == 3;
        }));
    }
}
