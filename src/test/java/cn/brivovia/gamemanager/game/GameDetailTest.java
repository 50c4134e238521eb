package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameEventInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailContainerView;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 5: the detail of a game chosen on the home screen shows its info and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

    @Test
    public void detailShowsTheGameAndItsTabs() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        StubServer s = StubServer.get();
        Games.add(7, "Sky Tower", "{\"base\":{\"avgScore\":\"4.25\"}}");
        s.store.add("game.status.Info", JSON.parseObject("{\"gameId\":7,\"hasKa\":1}"));
        s.store.add("game.event.Event", JSON.parseObject("{\"gameId\":7,\"name\":\"Server 3 opens\",\"type\":\"1\",\"startTime\":\"2026-12-20\"}"));
        s.store.add("game.strategy.Tag", JSON.parseObject("{\"gameId\":7,\"strategyType\":3,\"tagName\":\"New\"}"));

        // as a game of the home screen's lists opens it (BaseGameListHolder.openGameDetail)
        Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(),
                GameDetailArgs.buildArgs(7, null, null, "sy_1", null, null, "sy", null, null, null));
        top = AppStart.follow(top);
        final Activity page = top;
        AppStart.await(() -> "Sky Tower".contentEquals(((TextView) page.findViewById(R.id.game_detail_text_game_name)).getText()));

        assertEquals("Sky Tower", ((TextView) top.findViewById(R.id.game_detail_text_game_name)).getText().toString());
        assertEquals("RPG", ((TextView) top.findViewById(R.id.game_detail_text_game_info_1)).getText().toString());
        assertEquals("4.3", ((TextView) top.findViewById(R.id.game_detail_text_score)).getText().toString());
        ViewPager pager = (ViewPager) top.findViewById(R.id.game_detail_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("详情", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("礼包", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("攻略", pager.getAdapter().getPageTitle(2).toString());
        GameEventInfo events = null;
        for (GameDetailData d : Games.find(top.getWindow().getDecorView(), GameDetailContainerView.class).dataList) {
            if (d.data instanceof GameEventInfo) {
                events = (GameEventInfo) d.data;
            }
        }
        assertEquals("Server 3 opens", events.gameEvents.get(0).name);

        // subscribe (SubscribeController): the server keeps the follow of the signed-in user
        AccountUtils.setUcid(7001);
        AccountUtils.setSid("sid7001");
        top.findViewById(R.id.game_detail_button_follow).performClick();
        assertTrue(AppStart.await(() -> !s.store.list("gf.follows").isEmpty()));
        assertEquals(7, s.store.list("gf.follows").get(0).getIntValue("gameId"));
        assertEquals(7001, s.store.list("gf.follows").get(0).getIntValue("ucid"));
    }
}
