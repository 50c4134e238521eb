package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.CheckBox;

import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The mobile network prompt of a download: "download on Wi-Fi" queues the game without
 * downloading it; "do not ask again" with "continue" downloads, and later downloads no longer ask.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiPromptRulesTest {

    @Test
    public void promptQueuesForWifiOrRemembersToGoOn() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        final Activity page = AppStart.follow(top);
        RecyclerView games = (RecyclerView) page.findViewById(R.id.main_recycle_view);
        assertTrue(AppStart.await(() -> games.getAdapter().getItemCount() > 5));

        // download on Wi-Fi: kept in the queue (state 7), nothing downloaded
        button(games, "天空飞车").performClick();
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.btn_left).performClick();
        AppStart.follow(page);
        assertTrue(AppStart.await(() -> record(2) != null && record(2).downloadState == 7));
        assertEquals(0, record(2).downloadedBytes);
        // the "added to downloads" dialog: stay on the page
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        Dialog added = ShadowDialog.getLatestDialog();
        ((AlertDialog) added).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // do not ask again, continue: downloaded; the next game starts without a prompt
        button(games, "拼图池塘").performClick();
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != added));
        Dialog second = ShadowDialog.getLatestDialog();
        ((CheckBox) second.findViewById(R.id.checkbox)).setChecked(true);
        second.findViewById(R.id.btn_right).performClick();
        AppStart.follow(page);
        assertTrue(AppStart.await(() -> record(4) != null && record(4).downloadState == 3));
        button(games, "月光探险").performClick();
        AppStart.follow(page);
        // started at once (not kept for Wi-Fi), and no prompt came: only "added" dialogs besides the
        // two (and the finished game's one-time choice of install method, on a device with su)
        assertTrue(AppStart.await(() -> record(6) != null));
        assertTrue(record(6).downloadState != 7);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == first || d == second || d instanceof AlertDialog || d instanceof MessageBoxDialog);
        }
    }

    /** The download button of the home page's game of that name, scrolled into view. */
    private static View button(RecyclerView list, String name) throws Exception {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            final int at = p;
            AppStart.await(() -> list.getLayoutManager().findViewByPosition(at) != null);
            ViewGroup row = (ViewGroup) list.getLayoutManager().findViewByPosition(p).findViewById(R.id.index_item_content_container);
            for (int i = 0; row != null && i < row.getChildCount(); i++) {
                View name1 = row.getChildAt(i).findViewById(R.id.tvAppName);
                if (name1 instanceof TextView && name.contentEquals(((TextView) name1).getText())) {
                    return row.getChildAt(i).findViewById(R.id.btnItemButton);
                }
            }
        }
        throw new AssertionError("no " + name);
    }

    private static DownloadRecord record(int gameId) {
        return InstanceCache.getOrCreate(DownloadRecordDao.class).getRecord(gameId, "com.example.game" + gameId);
    }
}
