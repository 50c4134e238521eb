/*
 * Registers a listener for the discovery data change notification before launch, recording each
 * notification's discovery_data_type flag. It then waits for a notification whose flag is false,
 * before the home page is opened, which is how the start-time request is checked. Next it opens
 * the discovery tab and checks the list's four entries and their order. It also checks that the
 * star league and forum entries open their pages, and unregisters the listener at the end.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.host.AppStart;
import cn.brivovia.star.rank.StarRankListPagesFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The discovery tab shows the bundled list (discover.json) at once, then the server's
 * list, which adds its events entry. The server's list is asked for at the start, before the tab opens.
 * The server's star league entry opens the star rank pages, its game forum entry the forum's index.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPageTest {

    @Test
    public void discoveryTabShowsTheServersList() throws Exception {
        // The listener writes to this list and the awaiting lambda reads it; a
        // CopyOnWriteArrayList lets both do so without locking.
        final List<Boolean> lists = new CopyOnWriteArrayList<Boolean>();
        NotificationListener listener = new NotificationListener() {
            @Override
            public void onNotify(Notification2 notification) {
                // Bundle.getBoolean returns false when the key is absent, so a notification
                // without the flag counts as false.
                lists.add(notification.bundle.getBoolean("discovery_data_type"));
            }
        };
        // Registered before launch so that a notification sent during start is not missed.
        Framework.getInstance().getNavigator().registerNotification("base_biz_discovery_data_change", listener);
        Activity top = AppStart.launch();
        assertTrue(AppStart.await(() -> lists.contains(false)));
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomDiscovery).performClick();
        Activity home = AppStart.follow(top);

        ListView list = (ListView) home.findViewById(R.id.categoryList);
        // A ListView adapter's count includes header and footer views, so with one header, four
        // entries and one footer, 6 - 1 - 1 = 4.
        AppStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        ListAdapter items = list.getAdapter();
        // Adapter position of the first entry, right after the headers.
        int first = list.getHeaderViewsCount();
        assertEquals(4, items.getCount() - first - list.getFooterViewsCount());
        assertEquals("游戏论坛", name(list, first));
        assertEquals("活动", name(list, first + 3));

        // the star league entry opens the star rank pages
        assertEquals("明星联盟", name(list, first + 2));
        // getChildAt takes a child index, so the adapter position is shifted by the first visible
        // position; the id is passed as 0.
        list.performItemClick(list.getChildAt(first + 2 - list.getFirstVisiblePosition()), first + 2, 0);
        Activity rank = AppStart.follow(home);
        assertTrue(((BaseActivity) rank).getCurrentFragment() instanceof StarRankListPagesFragment);

        // the game forum entry opens the forum's index
        rank.onBackPressed();
        // The list view found earlier is reused after returning to the home activity.
        home = AppStart.follow(rank);
        list.performItemClick(list.getChildAt(first - list.getFirstVisiblePosition()), first, 0);
        Activity forum = AppStart.follow(home);
        assertTrue(((BaseActivity) forum).getCurrentFragment() instanceof ForumIndexWebPageFragment);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_discovery_data_change", listener);
    }

    /**
     * Reads an entry's name by adapter position; the position must be on screen, or getChildAt
     * returns null and the next line throws.
     */
    private static String name(ListView list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) item.findViewById(R.id.tvName)).getText().toString();
    }
}
