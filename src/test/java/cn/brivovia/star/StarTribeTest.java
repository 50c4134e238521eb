/*
 * Checks a star's tribe page in three ways: the fans-guild web page URL, the fan board on the rank
 * tab, and where StarListCombineCallback puts a reply that lacks the guild board. The test seeds a
 * star and a flower record, opens the star home through BindStarPresenter.openStarHome, and
 * follows to it. It then searches the home activity's decor view with loaded (a WebView's last
 * URL) and hasText (a visible TextView). The last part builds a reply by hand and calls the
 * callback directly, so it needs no network.
 */
package cn.brivovia.star;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.bindstar.presenter.BindStarPresenter;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.star.tribe.model.StarListCombineCallback;
import cn.brivovia.star.tribe.model.StarListDataModel;
import cn.brivovia.star.tribe.model.pojo.BlogActiveDataEx;
import cn.brivovia.star.tribe.model.pojo.BoardData;
import cn.brivovia.star.tribe.model.pojo.StarListCombineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A star's tribe opens on its fans-guild web page; its rank tab lists the fans by flowers given. */
@RunWith(RobolectricTestRunner.class)
public class StarTribeTest {

    @Test
    public void tribeShowsFansGuildPageAndFanBoard() throws Exception {
        Activity top = AppStart.launch();
        StarRankTest.star(601, "Mei", 40);
        // The record says fan 900 gave star 601 five flowers, so "900" is the text the rank tab is
        // expected to show.
        com.alibaba.fastjson.JSONObject given = new com.alibaba.fastjson.JSONObject(true);
        given.put("starUcid", 601);
        given.put("ucid", 900);
        given.put("count", 5);
        StubServer.get().store.add("star.flower.Given", given);

        BindStarPresenter.openStarHome(601);
        Activity home = AppStart.follow(top);
        // A substring match, so the host and any further query parameters do not matter.
        assertTrue(AppStart.await(() -> loaded(home.getWindow().getDecorView(), "/star/guild/base.html?starUcid=601")));

        ((CustomViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Tab 1 of the home pager holds the fan board; the fan's ucid must appear there in a shown
        // TextView.
        assertTrue(AppStart.await(() -> hasText(home.findViewById(R.id.recyclerview), "900")));

        // a name with "&" reaches the fans-guild page whole
        StarRankTest.star(602, "Mei&Lan", 10);
        // No follow is called here, so the second star's URL is expected to load in a web view
        // under the same home activity.
        BindStarPresenter.openStarHome(602);
        // The "&" in the name must arrive encoded as %26; unencoded, it would split the name into
        // a separate query parameter.
        assertTrue(AppStart.await(() -> loaded(home.getWindow().getDecorView(), "/star/guild/base.html?starUcid=602&starUserName=Mei%26Lan")));

        // a reply without the guild board keeps the tribe's hot list on its own row (2)
        StarListCombineData reply = new StarListCombineData();
        reply.data = new StarListCombineData.StarListCombineInfo();
        reply.data.blogActiveData = new BlogActiveDataEx();
        reply.data.blogActiveData.data = new BoardData<>();
        Bundle bundle = new Bundle();
        // Stored under the key the test expects the callback to read its result from.
        bundle.putParcelable("key_bundle_result", reply);
        StarListDataModel model = new StarListDataModel();
        // The listener does nothing, because the test checks only what the callback puts into the
        // model.
        new StarListCombineCallback(model, new RequestManager.RequestFinishListener() {
            public void onRequestFinished(Request request, Bundle resultData) { }
            public void onRequestError(Request request, Bundle resultData, int code, int type, String msg) { }
        }).onRequestFinished(null, bundle);
        // assertSame requires the very BoardData object the reply carried at item 2, not an equal
        // copy.
        assertSame(reply.data.blogActiveData.data, model.getItem(2));
    }

    /**
     * Depth-first search that is true as soon as any WebView in the tree has a last loaded URL
     * containing url.
     */
    static boolean loaded(View v, String url) {
        if (v instanceof WebView) {
            String last = Shadows.shadowOf((WebView) v).getLastLoadedUrl();
            return last != null && last.contains(url);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (loaded(((ViewGroup) v).getChildAt(i), url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches text exactly. A matching TextView that is not shown (isShown is false for it or a
     * hidden ancestor) gives false for that branch, and the parent's loop goes on to the next
     * child.
     */
    static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
