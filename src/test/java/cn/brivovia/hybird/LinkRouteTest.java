package cn.brivovia.hybird;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.host.AppStart;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A link of the app's site that a page follows opens the app's own screen (a game's
 * detail link opens the game detail page for that game); other links and schemes stay with the page.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRouteTest {

    @Test
    public void gameDetailLinkOpensTheGamePage() throws Exception {
        Activity top = AppStart.launch();
        assertFalse(LinkDispatcher.handleLink("http://www.appsite.example/about.html", "ref", null));
        assertFalse(LinkDispatcher.handleLink("tel:10086"));
        assertFalse(LinkDispatcher.handleLink("http://www.appsite.example/game/detail_321.html?noHandle=true", "ref", null));

        assertTrue(LinkDispatcher.handleLink("http://www.appsite.example/game/detail_321.html", "ref", null));
        top = AppStart.follow(top);
        GameDetailNativePage page = null;
        for (Fragment f : ((FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (f instanceof GameDetailNativePage) {
                page = (GameDetailNativePage) f;
            }
        }
        assertTrue("game page opened", page != null);
        assertEquals(321, page.getBundleArguments().getInt("gameId"));
    }
}
