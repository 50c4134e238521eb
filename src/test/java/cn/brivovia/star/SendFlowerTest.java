/*
 * A fan with 0 flowers and 10 coins opens the rank pages, taps the follow button on Mei's row and
 * takes the first store item. The test checks that Mei goes from 40 to 41 and that the fan pays 2
 * coins and ends with 0 flowers. It also checks that Mei moves above Lan and that the page that
 * follows names Mei. The static helpers seed a fan, open the rank pages, find the store fragment
 * and read the fan's server record; the other star tests share them.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.GuildSession;
import cn.brivovia.host.AppStart;
import cn.brivovia.star.rank.FlowerStoreFragment;
import cn.brivovia.star.rank.StarRankListFragment;
import cn.brivovia.star.rank.StarRankListPagesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A fan without flowers sends one to a star, buying it in the flower store with coins. */
@RunWith(RobolectricTestRunner.class)
public class SendFlowerTest {

    @Test
    public void sendFlowerBuysItInTheStore() throws Exception {
        Activity top = AppStart.launch();
        int ucid = fan("flowerfan");
        StubServer s = StubServer.get();
        StarRankTest.star(601, "Mei", 40);
        // kept later, so the server lists Lan first among equals
        StarRankTest.star(602, "Lan", 40);
        Activity page = openRank(GuildSession.login(top, "flowerfan"));
        StarRankListPagesFragment pages = (StarRankListPagesFragment) ((BaseActivity) page).getCurrentFragment();
        RecyclerView list = (RecyclerView) ((StarRankListFragment) pages.getFragmentByPosition(0)).getListView();
        // Two stars give three children; Lan, listed first among equals, leaves Mei at child 2.
        assertTrue(AppStart.await(() -> list.getChildCount() == 3));
        assertEquals("Mei", StarRankTest.name(list.getChildAt(2)));
        list.getChildAt(2).findViewById(R.id.star_item_follow).performClick();

        // the store offers 1, 2 and 3 flowers; one is taken, bought with coins and given
        assertTrue(AppStart.await(() -> store(page) != null && store(page).getView() != null));
        ListView items = (ListView) store(page).getView().findViewById(R.id.lv_flower);
        // The store lists three items, for 1, 2 and 3 flowers.
        assertEquals(3, items.getAdapter().getCount());
        items.getAdapter().getView(0, null, items).findViewById(R.id.flower_item_buy).performClick();

        // Index 1 of the stored stars is read as Mei's record and polled live.
        JSONObject mei = s.store.list("star.rank.Star").get(1);
        assertTrue(AppStart.await(() -> mei.getIntValue("flowerCount") == 41));
        // 10 coins less one flower at price 2 gives 8.
        assertEquals(8, flowers(s, ucid).getIntValue("goldCoin"));
        // The flower is bought and given at once, so the fan holds 0 + 1 - 1 = 0.
        assertEquals(0, flowers(s, ucid).getIntValue("flowerCount"));

        // the list shows Mei's new count above Lan, and the dialog tells of passing Lan
        assertTrue(AppStart.await(() -> "Mei".equals(StarRankTest.name(list.getChildAt(1)))
                && "41".equals(((TextView) list.getChildAt(1).findViewById(R.id.star_item_flower_count)).getText().toString())));
        // After Mei, now at 41, moves from child 2 to child 1, the activity opened after the rank
        // page is the overtake page.
        TextView passed = (TextView) AppStart.follow(page).findViewById(R.id.tv_beyond_name);
        // The string resource holds HTML, so its plain text from fromHtml is what the view shows.
        assertEquals(Html.fromHtml(page.getString(R.string.star_beyond_user_name, "Mei")).toString(), passed.getText().toString());
    }

    /** Registers a fan with no flowers and 10 coins, flowers costing 2; returns the ucid. */
    static int fan(String name) throws Exception {
        int ucid = GuildSession.register(name);
        // JSONObject(true) keeps insertion order for the record's fields.
        JSONObject flowers = new JSONObject(true);
        flowers.put("ucid", ucid);
        flowers.put("flowerCount", 0);
        flowers.put("goldCoin", 10);
        flowers.put("flowerPrice", 2);
        flowers.put("lastFreeFlowerTime", System.currentTimeMillis());
        StubServer.get().store.add("star.user.Flower", flowers);
        return ucid;
    }

    /** Opens the rank pages as StarRankController does. */
    static Activity openRank(Activity top) throws Exception {
        // follow returns the activity started after top, which is the rank page.
        Framework.getInstance().getNavigator().sendMessage("to_star_rank_fragment", new Bundle());
        return AppStart.follow(top);
    }

    /**
     * Looks up the store fragment by its class-name tag; it is null until added, which is why
     * callers poll for it.
     */
    static FlowerStoreFragment store(Activity page) {
        return (FlowerStoreFragment) ((FragmentActivity) page).getSupportFragmentManager()
                .findFragmentByTag(FlowerStoreFragment.class.getName());
    }

    static JSONObject flowers(StubServer s, int ucid) {
        // A linear scan of the server's flower records by ucid; it returns null when none matches,
        // for example for a user that fan did not seed.
        for (JSONObject f : s.store.list("star.user.Flower")) {
            if (f.getIntValue("ucid") == ucid) {
                return f;
            }
        }
        return null;
    }
}
