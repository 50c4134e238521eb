/*
 * Registers a fan, seeds star 611 at 40 flowers and a record that user 990 gave that star one
 * flower, and opens the rank pages as the fan. It taps the star row's follow button and buys the
 * store's second item. The activity that follows must tell the fan that they passed 990 among
 * Mei's fans.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.GuildSession;
import cn.brivovia.host.AppStart;
import cn.brivovia.star.rank.StarRankListFragment;
import cn.brivovia.star.rank.StarRankListPagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertTrue;

/** A fan whose flowers pass another fan of the star is shown the overtake dialog. */
@RunWith(RobolectricTestRunner.class)
public class RankBeyondTest {

    @Test
    public void passingAnotherFanShowsTheBeyondDialog() throws Exception {
        Activity top = AppStart.launch();
        SendFlowerTest.fan("beyondfan");
        StarRankTest.star(611, "Mei", 40);
        JSONObject given = new JSONObject(true);
        given.put("starUcid", 611);
        given.put("ucid", 990);
        given.put("count", 1);
        // 990 has given one flower, so the fan must give more than one to pass.
        StubServer.get().store.add("star.flower.Given", given);
        Activity page = SendFlowerTest.openRank(GuildSession.login(top, "beyondfan"));
        StarRankListPagesFragment pages = (StarRankListPagesFragment) ((BaseActivity) page).getCurrentFragment();
        RecyclerView list = (RecyclerView) ((StarRankListFragment) pages.getFragmentByPosition(0)).getListView();
        // With one star, child 1 is its row; in SendFlowerTest, two stars give three children.
        assertTrue(AppStart.await(() -> list.getChildCount() == 2));
        list.getChildAt(1).findViewById(R.id.star_item_follow).performClick();
        assertTrue(AppStart.await(() -> SendFlowerTest.store(page) != null && SendFlowerTest.store(page).getView() != null));
        // The next step builds row 1 from the adapter with a null convert view and clicks its buy
        // button there.
        ListView items = (ListView) SendFlowerTest.store(page).getView().findViewById(R.id.lv_flower);
        // two flowers: past the fan who gave one
        items.getAdapter().getView(1, null, items).findViewById(R.id.flower_item_buy).performClick();

        Activity dialog = AppStart.follow(page);
        TextView notice = (TextView) dialog.findViewById(R.id.tv_beyond_name);
        // The null check comes first so that a missing view fails the assertion rather than
        // throwing.
        assertTrue(notice != null && notice.getText().toString().contains("你在Mei的粉丝中超过了990"));
    }
}
