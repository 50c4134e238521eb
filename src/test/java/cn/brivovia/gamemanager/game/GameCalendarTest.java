package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.adapter.downloadbtn.GameEvent;
import cn.brivovia.library.uilib.generic.PtrListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game calendar opens from the start with its two pages (tests and server openings).
 * A row shows the game's name and its event's start time, and its button subscribes to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCalendarTest {

    @Test
    public void calendarOpensWithItsPages() throws Exception {
        Activity top = AppStart.launch();
        Games.configFromServer();
        long start = System.currentTimeMillis();
        Games.add(5, "Moon Quest", "{\"event\":{\"name\":\"删档测试\",\"type\":\"0\",\"startTime\":\"" + start + "\"}}");
        Framework.getInstance().getNavigator().sendMessage(GameCalendarFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);

        ViewPager pager = (ViewPager) top.findViewById(R.id.custom_view_pager);
        assertEquals(2, pager.getAdapter().getCount());

        // the tests page lists the game whose test opens today, under its day
        final ListView list = ((PtrListView) top.findViewById(R.id.listView)).loadMoreListView;
        assertTrue(AppStart.await(() -> games(list).size() == 1));
        assertEquals("Moon Quest", games(list).get(0).game.getGameName());
        // its row shows the game's name and the event with its start time
        View row = list.getAdapter().getView(rowOfGame(list), null, list);
        assertEquals("Moon Quest", ((TextView) row.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("删档测试 " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(start)),
                ((TextView) row.findViewById(R.id.tvGameOtherInfo)).getText().toString());
        // its button subscribes to the game (signed out, through a login first)
        TextView button = row.findViewById(R.id.btnOperate);
        button.performClick();
        assertEquals(top.getString(R.string.text_subscribing), button.getText().toString());
        // the following days (tomorrow ... history) hold no game: the list stays shown
        top = AppStart.follow(top);
        assertTrue(list.isShown());

        // its row opens the game's detail
        int shown = rowOfGame(list);
        list.performItemClick(list.getAdapter().getView(shown, null, list), shown, list.getAdapter().getItemId(shown));
        top = AppStart.follow(top);
        final Activity detail = top;
        assertTrue(AppStart.await(() -> detail.findViewById(R.id.game_detail_text_game_name) != null
                && "Moon Quest".contentEquals(((TextView) detail.findViewById(R.id.game_detail_text_game_name)).getText())));
    }

    /** The list's row of its (one) game. */
    static int rowOfGame(ListView list) {
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            row = list.getAdapter().getItem(i) == games(list).get(0) ? i : row;
        }
        return row;
    }

    static List<GameEvent> games(ListView list) {
        List<GameEvent> games = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GameEvent && !((GameEvent) item).isEventGroup) {
                games.add((GameEvent) item);
            }
        }
        return games;
    }
}
