package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;

/**
 * Issue 4: the discovery tab shows the bundled list (discover.json) at once, then the server's
 * list, which adds its events entry.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryPageTest {

    @Test
    public void discoveryTabShowsTheServersList() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        top.findViewById(R.id.rbBottomDiscovery).performClick();
        Activity home = AppStart.follow(top);

        ListView list = (ListView) home.findViewById(R.id.categoryList);
        AppStart.await(() -> list.getAdapter() != null && list.getAdapter().getCount()
                - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
        ListAdapter items = list.getAdapter();
        int first = list.getHeaderViewsCount();
        assertEquals(4, items.getCount() - first - list.getFooterViewsCount());
        assertEquals("Game forum", name(list, first));
        assertEquals("Events", name(list, first + 3));
    }

    private static String name(ListView list, int position) {
        View item = list.getChildAt(position - list.getFirstVisiblePosition());
        return ((TextView) item.findViewById(R.id.tvName)).getText().toString();
    }
}
