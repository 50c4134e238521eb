/*
 * Drives the app from launch to the home page through the navigator, taps the third child of the
 * home list's first row, and checks the page that opens against the server's blocks. Each step
 * hands the current Activity to AppStart.follow to get the next one, so the steps must run in this
 * order. Positions 2 and 5 are scrolled into view before their views are read, since a
 * RecyclerView's layout manager returns null from findViewByPosition for a position that is not
 * laid out.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home page's third entry opens the single-game page (SingleGameFragment), whose
 * blocks come from the server: the navigation, categories, then titled game lists with their
 * games, down to the last block.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleGamePageTest {

    @Test
    public void thirdEntryOpensTheSingleGameBlocks() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        Activity home = AppStart.follow(top);
        RecyclerView index = (RecyclerView) home.findViewById(R.id.main_recycle_view);
        // Waits for at least one row, so that position 0 exists before findViewByPosition reads it
        // on the next line.
        assertTrue(AppStart.await(() -> index.getAdapter().getItemCount() > 0));
        ViewGroup entries = (ViewGroup) index.getLayoutManager().findViewByPosition(0);
        assertEquals("单机", ((TextView) entries.getChildAt(2)).getText().toString());
        entries.getChildAt(2).performClick();
        Activity page = AppStart.follow(home);

        RecyclerView list = (RecyclerView) page.findViewById(R.id.main_recycle_view);
        // Exactly six rows are expected, which makes position 5 the last block that is read below.
        assertTrue("blocks shown", AppStart.await(() -> list.getAdapter().getItemCount() == 6));
        list.scrollToPosition(2);
        AppStart.await(() -> true);
        TextView title = (TextView) list.getLayoutManager().findViewByPosition(2).findViewById(R.id.tvTitle);
        assertEquals("小编精选", title.getText().toString());
        TextView game = (TextView) list.getLayoutManager().findViewByPosition(2).findViewById(R.id.tvAppName);
        assertEquals("星星农场", game.getText().toString());
        list.scrollToPosition(5);
        AppStart.await(() -> true);
        TextView last = (TextView) list.getLayoutManager().findViewByPosition(5).findViewById(R.id.tvTitle);
        assertEquals("更多单机游戏", last.getText().toString());
    }
}
