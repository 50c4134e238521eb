package cn.brivovia.guild;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseActivity;
import cn.brivovia.guild.biz.management.settlegame.SettleGameFragment;
import cn.brivovia.guild.biz.management.settlegame.model.GuildGameInfo;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The president picks a game and settles it in the guild; back on the settled games, it shows.
 * The settled games open from the guild manager's settle entry.
 */
@RunWith(RobolectricTestRunner.class)
public class SettleGameTest {

    @Test
    public void pickAndSettleAGame() throws Exception {
        GuildGiftTest.add("game.basic.Info", "gameId", 301, "gameName", "Star Quest");
        Activity top = GuildSession.presidentOfGuild(AppStart.launch(), "settlelead");
        // the guild manager's settle entry opens the settled games
        Activity settle = GuildSession.openFromManager(top, "settle");
        assertTrue(((BaseActivity) settle).getCurrentFragment() instanceof SettleGameFragment);
        GridView settled = (GridView) settle.findViewById(R.id.gv_settle_game);
        // only the entry that adds a game
        assertTrue(AppStart.await(() -> settled.getAdapter().getCount() == 1));
        settled.performItemClick(null, 0, 0);

        Activity pick = AppStart.follow(settle);
        ListView games = (ListView) pick.findViewById(R.id.lv_pick_game);
        assertTrue(AppStart.await(() -> games.getAdapter() != null && games.getAdapter().getCount() > 0));
        int starQuest = 0;
        while (((GuildGameInfo) games.getAdapter().getItem(starQuest)).gameId != 301) {
            starQuest++;
        }
        View row = games.getAdapter().getView(starQuest, null, games);
        row.performClick();
        pick.findViewById(R.id.btn_pick_game_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_messagebox2).performClick();

        // the pick page closes and the settled games show Star Quest before the add entry
        assertTrue(AppStart.await(() -> settled.isShown() && settled.getAdapter().getCount() == 2 && settled.getChildCount() == 2));
        assertEquals("Star Quest", ((TextView) settled.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(301, StubServer.get().store.list("guild.game.SettledGame").get(0).getIntValue("gameId"));

        // in edit mode a tap on the game asks, naming it, whether to cancel its settling, and cancels it
        settle.findViewById(R.id.btn_settle_game_edit).performClick();
        android.app.Dialog picked = ShadowDialog.getLatestDialog();
        settled.performItemClick(settled.getChildAt(0), 0, 0);
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() != picked && ShadowDialog.getLatestDialog().isShowing()));
        android.app.Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) cancel.findViewById(R.id.tvMsg)).getText().toString().contains("Star Quest"));
        cancel.findViewById(R.id.btn_messagebox2).performClick();
        assertTrue(AppStart.await(() -> StubServer.get().store.list("guild.game.SettledGame").isEmpty()));
    }
}
