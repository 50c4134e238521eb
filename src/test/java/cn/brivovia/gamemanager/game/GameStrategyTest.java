/*
 * Checks that the strategy section of game 7's detail page opens the strategy screen on the
 * strategy type named by the server's tag data. Before the detail opens, StubServer's store gets
 * the game record, a strategy tag with strategyType 3 and a newcomer guide, so the detail has a
 * strategy section to show. The click on the section at adapter position 1 is followed to the new
 * top activity. That activity's NativeGameStrategy view must have the same type selected.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailContainerView;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail's strategy section opens the game's strategies (GameStrategyFragment) on its type. */
@RunWith(RobolectricTestRunner.class)
public class GameStrategyTest {

    @Test
    public void strategySectionOpensTheStrategies() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        StubServer s = StubServer.get();
        Games.add(7, "Sky Tower", null);
        // strategyType 3 here is the value that the final assertion expects as
        // selectedStrategyType, so the two must change together.
        s.store.add("game.strategy.Tag", JSON.parseObject("{\"gameId\":7,\"strategyType\":3,\"tagName\":\"New\"}"));
        s.store.add("game.strategy.UserGuide", JSON.parseObject("{\"gameId\":7,\"title\":\"Start here\"}"));

        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameId(7));
        top = AppStart.follow(top);
        final Activity detail = top;
        assertTrue(AppStart.await(() -> Games.find(detail.getWindow().getDecorView(), GameDetailContainerView.class) != null));
        RecyclerView sections = Games.find(top.getWindow().getDecorView(), GameDetailContainerView.class).recyclerView;
        // Position 1 is awaited without scrolling, since it is near the top of the list.
        assertTrue(AppStart.await(() -> sections.findViewHolderForAdapterPosition(1) != null));

        // the newcomers' strategy card, the section after the introduction
        sections.findViewHolderForAdapterPosition(1).itemView.performClick();
        // follow's result replaces top, so the strategy view is looked up in the activity now
        // shown and not in the detail.
        top = AppStart.follow(top);
        NativeGameStrategy strategies = (NativeGameStrategy) top.findViewById(R.id.native_game_strategy);
        assertEquals(3, strategies.selectedStrategyType);
    }
}
