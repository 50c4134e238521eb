package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.uilib.generic.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 8: the star rank pages take their tabs from the server's config; the hot events tab loads its page. */
@RunWith(RobolectricTestRunner.class)
public class HotEventTest {

    @Test
    public void hotEventsTabLoadsTheEventsPage() throws Exception {
        Activity top = AppStart.launch();
        assertTrue(AppStart.await(() -> DynamicConfigCenter.getInstance().getString("sectionInfo_for_starRank") != null));
        Framework.getInstance().getNavigator().sendMessage("to_star_rank_fragment", new Bundle());
        Activity page = AppStart.follow(top);

        TabLayout tabs = (TabLayout) page.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Hot events", String.valueOf(tabs.getTabAt(4).text));
        tabs.getTabAt(4).select();
        assertTrue(AppStart.await(() -> StarTribeTest.loaded(page.getWindow().getDecorView(), "/star/event/hot.html")));
    }
}
