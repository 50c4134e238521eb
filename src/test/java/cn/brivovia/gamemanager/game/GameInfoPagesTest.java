/*
 * Opens four game info pages in turn: two through UrlRouteClient, as a link inside a web page
 * would, and two by navigator messages. After each one it follows the top activity and checks its
 * tab count or its title. It then sends a network change notification and searches the whole view
 * tree of the last page for a WebView whose last loaded URL equals NetworkUtil's network type
 * string, which must not be found.
 */
package cn.brivovia.gamemanager.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brivovia.gamemanager.game.gameinfo.fragment.GameArticlePage;
import cn.brivovia.gamemanager.game.netgame.fragment.NetGameGiftPage;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.uilib.generic.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The game info pages open with their tabs, and stay on their pages when the network changes. */
@RunWith(RobolectricTestRunner.class)
public class GameInfoPagesTest {

    /**
     * Reads the tab count of the TabLayout on the page now on top.
     */
    static int tabs(Activity top) {
        return ((TabLayout) top.findViewById(R.id.tabLayout)).getTabCount();
    }

    @Test
    public void infoPagesOpenWithTheirTabs() throws Exception {
        Activity top = AppStart.launch();
        // a collection link in a web page (UrlRouteClient) opens the category detail
        new UrlRouteClient().shouldOverrideUrlLoading(null, "http://127.0.0.1:8080/collection.html?pageType=category_detail&id=3");
        top = AppStart.follow(top);
        // The category detail opened by the link has three tabs.
        assertEquals(3, tabs(top));
        // an event link (pageType game_event) opens the game calendar
        new UrlRouteClient().shouldOverrideUrlLoading(null, "http://127.0.0.1:8080/calendar.html?pageType=game_event");
        top = AppStart.follow(top);
        // The calendar page is recognised by its title, taken from a string resource.
        assertEquals(top.getString(R.string.open_server_open_test), ((TextView) top.findViewById(R.id.tv_title)).getText().toString());

        Framework.getInstance().getNavigator().sendMessage(GameArticlePage.class.getName(), new Bundle());
        top = AppStart.follow(top);
        // The article page has three tabs and is titled 活动.
        assertEquals(3, tabs(top));
        assertEquals("活动", ((TextView) top.findViewById(R.id.tv_title)).getText().toString());

        Framework.getInstance().getNavigator().sendMessage(NetGameGiftPage.class.getName(), new Bundle());
        top = AppStart.follow(top);
        // The gift page has four tabs.
        assertEquals(4, tabs(top));

        // a change of network leaves the tabs on their pages
        Bundle net = new Bundle();
        net.putInt("net_type", 0);
        // This is sent as a notification, not as a message, under the network state change name
        // with net_type in its bundle.
        Framework.getInstance().getNavigator().sendNotification("base_biz_network_state_changed", net);
        top = AppStart.follow(top);
        // The URL searched for is NetworkUtil's network type string, and no WebView may have
        // loaded it.
        assertFalse(loadedUrl(top.getWindow().getDecorView(), NetworkUtil.getInstance(top).networkType));
    }

    static boolean loadedUrl(View v, String url) {
        // True when v itself is a WebView whose last loaded URL, as Robolectric's shadow records
        // it, equals url.
        boolean found = v instanceof WebView && url.equals(Shadows.shadowOf((WebView) v).getLastLoadedUrl());
        // Recurses into each child of a ViewGroup, and for a view that is not a ViewGroup the loop
        // condition ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // The |= keeps any match found earlier in the tree.
            found |= loadedUrl(((ViewGroup) v).getChildAt(i), url);
        }
        return found;
    }
}
