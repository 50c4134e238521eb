/*
 * Shapes the stub server's data for game 2: its score, its status flags, one event and one
 * strategy tag. It then reaches the game's detail the way a user does, from a row on the home
 * page. It checks the header texts, the four tabs and the event in the detail's data list, then
 * switches tabs and checks which view the sliding drawer shows. The rest signs a user in and
 * follows the game through the UI, then adds a follow list without an account and reports it,
 * checking gf.follows on the stub server each time.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailContainerView;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The detail of a game chosen on the home screen shows its info and its tabs.
 * Its forum tab and its detail tab open when tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Test
    public void detailShowsTheGameAndItsTabs() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        StubServer s = StubServer.get();
        for (JSONObject g : s.store.list("game.basic.Info")) {
            if (g.getJSONObject("base").getIntValue("gameId") == 2) {
                // Changes the stored basic info of game 2 in place, so the detail reads a score of
                // 4.25 and its header shows it as 4.3.
                g.getJSONObject("base").put("avgScore", "4.25");
            }
        }
        // Gives game 2 a status with both hasKa and hasForum set to 1.
        s.store.add("game.status.Info", JSON.parseObject("{\"gameId\":2,\"hasKa\":1,\"hasForum\":1}"));
        // The detail's GameEventInfo is later expected to list this event's name first.
        s.store.add("game.event.Event", JSON.parseObject("{\"gameId\":2,\"name\":\"Server 3 opens\",\"type\":\"1\",\"startTime\":\"2026-12-20\"}"));
        s.store.add("game.strategy.Tag", JSON.parseObject("{\"gameId\":2,\"strategyType\":3,\"tagName\":\"New\"}"));

        // a click on the second game of the home page's daily recommendation (IndexFragment's list)
        Framework.getInstance().getNavigator().sendMessage(HomeFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);
        RecyclerView list = (RecyclerView) top.findViewById(R.id.main_recycle_view);
        // Waits for more than five rows, so that position 3 is in range.
        assertTrue(AppStart.await(() -> list.getAdapter().getItemCount() > 5));
        list.scrollToPosition(3);
        // findViewByPosition returns null until position 3 has a laid-out view, so the wait comes
        // after the scroll and before the click.
        AppStart.await(() -> list.getLayoutManager().findViewByPosition(3) != null);
        ((ViewGroup) list.getLayoutManager().findViewByPosition(3).findViewById(R.id.index_item_content_container))
                .getChildAt(1).performClick();
        top = AppStart.follow(top);
        final Activity page = top;
        // The name awaited belongs to game 2, because the score of 4.25 set for gameId 2 is what
        // shows as 4.3 below.
        AppStart.await(() -> "天空飞车".contentEquals(((TextView) page.findViewById(R.id.game_detail_text_game_name)).getText()));

        assertEquals("天空飞车", ((TextView) top.findViewById(R.id.game_detail_text_game_name)).getText().toString());
        assertEquals("角色扮演", ((TextView) top.findViewById(R.id.game_detail_text_game_info_1)).getText().toString());
        assertEquals("4.3", ((TextView) top.findViewById(R.id.game_detail_text_score)).getText().toString());
        ViewPager pager = (ViewPager) top.findViewById(R.id.game_detail_viewpager);
        // The detail pager has four tabs, and the next lines check their titles in order.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("详情", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("礼包", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("攻略", pager.getAdapter().getPageTitle(2).toString());
        assertEquals("论坛", pager.getAdapter().getPageTitle(3).toString());
        GameEventInfo events = null;
        // Keeps the last GameEventInfo found. If there is none, events stays null and the next
        // check throws.
        for (GameDetailData d : Games.find(top.getWindow().getDecorView(), GameDetailContainerView.class).dataList) {
            if (d.data instanceof GameEventInfo) {
                events = (GameEventInfo) d.data;
            }
        }
        assertEquals("Server 3 opens", events.gameEvents.get(0).name);

        // the forum tab, then back to the detail: each page becomes the drawer's content
        SlidingDrawer drawer = Games.find(top.getWindow().getDecorView(), SlidingDrawer.class);
        tab(top, "论坛").performClick();
        // Selecting the forum tab swaps the drawer's content for a NativeForum view.
        assertTrue(drawer.drawerContent instanceof NativeForum);
        tab(top, "详情").performClick();
        // Back on the detail tab, the drawer holds the very same container view found in the page
        // again, checked by identity.
        assertSame(Games.find(top.getWindow().getDecorView(), GameDetailContainerView.class), drawer.drawerContent);

        // subscribe (SubscribeController): the server keeps the follow of the signed-in user
        AccountUtils.setUcid(7001);
        // The user is signed in only now, after the detail has loaded, so the follow click below
        // is made as user 7001.
        AccountUtils.setSid("sid7001");
        top.findViewById(R.id.game_detail_button_follow).performClick();
        // Polls the store, since the click does not wait for the follow request.
        assertTrue(AppStart.await(() -> !s.store.list("gf.follows").isEmpty()));
        // The follow records the game whose detail is open, game 2, together with the signed-in
        // ucid.
        assertEquals(2, s.store.list("gf.follows").get(0).getIntValue("gameId"));
        assertEquals(7001, s.store.list("gf.follows").get(0).getIntValue("ucid"));

        // a follow list from the server (entries with no local icon path) is kept whole
        ArrayList<InterestedGame> synced = new ArrayList<>();
        // Only gameId and gameName are given when the entry is parsed.
        synced.add(InterestedGame.parse(new org.json.JSONObject("{\"gameId\":3,\"gameName\":\"Sea\"}")));
        // Expects a count of 1 back for the single entry passed in.
        assertEquals(1, InterestedGameManager.getInstance().addInterestedGames(synced, false));

        // that entry has no account: reporting the follows (as a login does) follows it on the server
        cn.brivovia.hybird.api.bridge.request.BridgeRequests.reportFollowedGames(false, false, false);
        // Polled because the report is checked through the store and not through the call's
        // result. anyMatch lets the earlier follow of game 2 stay in the list.
        assertTrue(AppStart.await(() -> s.store.list("gf.follows").stream()
                .anyMatch(f -> f.getIntValue("gameId") == 3 && f.getIntValue("ucid") == 7001)));
    }

    /** The detail's tab with the title. */
    private static TabLayout.TabView tab(Activity top, String title) {
        // The tab strip is the TabLayout's first child, and each of its children is a tab view
        // whose text is its title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) top.findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            // contentEquals compares the title with the tab's CharSequence text without turning it
            // into a String first.
            if (title.contentEquals(((TextView) strip.getChildAt(i)).getText())) {
                return (TabLayout.TabView) strip.getChildAt(i);
            }
        }
        // Throws with the missing title when no tab matches, rather than returning null.
        throw new AssertionError("no tab " + title);
    }
}
