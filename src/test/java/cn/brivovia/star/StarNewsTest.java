/*
 * Drives the app under Robolectric from launch to the star club news screen, then checks the news
 * pager and the URL its first page loads. The test launches the host and asks the framework
 * navigator for the star rank fragment. It clicks the article header panel, then hands each
 * activity it holds to AppStart.follow to reach the next one, so these steps must run in this
 * order. webView searches a view tree for the WebView whose shadow records the loaded URL.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.uilib.generic.CustomViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The star rank page's article header opens the star club news, one web page a kind of news. */
@RunWith(RobolectricTestRunner.class)
public class StarNewsTest {

    @Test
    public void articleHeaderOpensTheNews() throws Exception {
        Activity top = AppStart.launch();
        Framework.getInstance().getNavigator().sendMessage("to_star_rank_fragment", new Bundle());
        Activity rank = AppStart.follow(top);
        rank.findViewById(R.id.panel_article_header).performClick();

        Activity news = AppStart.follow(rank);
        CustomViewPager pages = (CustomViewPager) news.findViewById(R.id.viewPager);
        // The pager's adapter must report exactly seven news pages.
        assertEquals(7, pages.getAdapter().getCount());
        WebView first = webView(pages.getChildAt(0));
        // A shadow WebView reports null until loadUrl is called, so the test waits through
        // AppStart.await before it reads the URL.
        assertTrue(AppStart.await(() -> Shadows.shadowOf(first).getLastLoadedUrl() != null));
        // Only the suffix is checked, so any host passes; type=0 is the first kind of news.
        assertTrue(Shadows.shadowOf(first).getLastLoadedUrl().endsWith("/star/club/article.html?type=0"));
    }

    /**
     * Depth-first, pre-order search that returns the first WebView found, or null when there is
     * none. A View that is neither a WebView nor a ViewGroup fails the loop condition at once and
     * gives null.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
