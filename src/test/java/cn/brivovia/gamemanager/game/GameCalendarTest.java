package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameCalendarFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;

/** Issue 5: the game calendar opens from the start with its two pages (tests and server openings). */
@RunWith(RobolectricTestRunner.class)
public class GameCalendarTest {

    @Test
    public void calendarOpensWithItsPages() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage(GameCalendarFragment.class.getName(), new Bundle());
        top = AppStart.follow(top);

        ViewPager pager = (ViewPager) top.findViewById(R.id.custom_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
