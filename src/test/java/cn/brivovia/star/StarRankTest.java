/*
 * Seeds the stub server with stars and checks that the rank page's first list orders them by
 * flower count. star writes one JSON record with ucid, userName and flowerCount into StubServer's
 * store under "star.rank.Star", and StarTribeTest reuses it. The test seeds after launch and
 * before the navigator message. It then reaches the StarRankListFragment at pager position 0
 * through the opened activity's current fragment. name reads a row's star_item_name text.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.host.AppStart;
import cn.brivovia.star.rank.StarRankListFragment;
import cn.brivovia.star.rank.StarRankListPagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The star rank pages open through StarRankController and list the stars by flowers. */
@RunWith(RobolectricTestRunner.class)
public class StarRankTest {

    public static void star(long ucid, String name, int flowers) {
        // fastjson's JSONObject(true) keeps keys in insertion order.
        JSONObject star = new JSONObject(true);
        star.put("ucid", ucid);
        star.put("userName", name);
        star.put("flowerCount", flowers);
        StubServer.get().store.add("star.rank.Star", star);
    }

    @Test
    public void rankPagesListStarsByFlowers() throws Exception {
        Activity top = AppStart.launch();
        // Lan (12 flowers) is stored before Mei (40), so the expected order Mei, Lan can only come
        // from sorting, not from store order.
        star(501, "Lan", 12);
        star(502, "Mei", 40);
        Framework.getInstance().getNavigator().sendMessage("to_star_rank_fragment", new Bundle());
        Activity page = AppStart.follow(top);

        StarRankListPagesFragment pages = (StarRankListPagesFragment) ((BaseActivity) page).getCurrentFragment();
        RecyclerView list = (RecyclerView) ((StarRankListFragment) pages.getFragmentByPosition(0)).getListView();
        // the flower panel heads the list, then the stars, most flowers first
        assertTrue(AppStart.await(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3));
        // Child 0 is the flower panel, so the star with most flowers, Mei with 40, is at index 1.
        assertEquals("Mei", name(list.getChildAt(1)));
        assertEquals("Lan", name(list.getChildAt(2)));
    }

    static String name(View item) {
        return ((TextView) item.findViewById(R.id.star_item_name)).getText().toString();
    }
}
