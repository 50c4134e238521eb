/*
 * Puts two games on the stub server, one with no extra data and one whose extra JSON carries the
 * cracked tag. It opens the cracked list with a navigator message and follows to the page now on
 * top. It counts only the adapter's real rows, leaving out header and footer views, and expects
 * just the tagged game. It then clicks that row to reach the game's detail page.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gameinfo.fragment.CrackGameFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.PtrListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cracked games list shows the server's games tagged as cracked and opens their detail. */
@RunWith(RobolectricTestRunner.class)
public class CrackGameTest {

    @Test
    public void crackListShowsTaggedGamesAndOpensTheirDetail() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        Games.add(8, "Plain Farm", null);
        // Only this game carries the tag, so it must be the only one listed.
        Games.add(9, "Free Racer", "{\"tags\":\"破解\"}");

        Framework.getInstance().getNavigator().sendMessage(CrackGameFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        // The rows live in the plain ListView that PtrListView holds as loadMoreListView.
        final ListView list = ((PtrListView) top.findViewById(R.id.listView)).loadMoreListView;
        // Waits until the adapter has at least one row beyond its headers and footers. The result
        // is not asserted, so a timeout shows up as the count check below failing.
        AppStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        int first = list.getHeaderViewsCount();
        // For example, with one header and one footer an adapter count of 3 leaves 3 - 1 - 1 = 1
        // game row.
        assertEquals(1, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        assertEquals("Free Racer", ((DownLoadItemDataWrapper) list.getAdapter().getItem(first)).getGameName());

        // The row's view, position and id all come from the adapter at the same header-shifted
        // position first.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
        top = AppStart.follow(top);
        final Activity page = top;
        // The name view may not exist yet when the detail page opens, so it is checked for null
        // before its text is read.
        assertTrue("its detail shows", AppStart.await(() -> page.findViewById(R.id.game_detail_text_game_name) != null
                && "Free Racer".contentEquals(((TextView) page.findViewById(R.id.game_detail_text_game_name)).getText())));
    }
}
