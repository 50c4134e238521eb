package cn.brivovia.sns.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A feed added to my favourites from its detail shows in the favourites' feed tab, and goes
 * again. A forum thread I keep shows in the thread tab, and the feed opened from the
 * favourites page is removed from them by its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    @Test
    public void addAFeedThenRemoveIt() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Object id = SnsServer.topic(999, "worth keeping");
        Bundle args = new Bundle();
        args.putString("topicId", String.valueOf(id));
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_detail_fragment", args);
        final Activity detail = AppStart.follow(top);
        assertTrue(AppStart.await(() -> Screens.withText(detail.getWindow().getDecorView(), "worth keeping") != null));
        Screens.tapMenu(detail, R.string.user_info_uncollect);
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.favorite.Favorite").size() == 1));
        assertEquals(String.valueOf(id), StubServer.get().store.latest("sns.favorite.Favorite").getString("resourceId"));
        // a thread of another user that I keep in the forum's favourites
        JSONObject thread = new JSONObject();
        thread.put("fid", 84);
        thread.put("subject", "a kept thread");
        thread.put("message", "its text");
        JSONObject fav = new JSONObject();
        fav.put("tid", ((JSONObject) SnsServer.as(999, "forum.client.newThread", thread)).get("tid"));
        SnsServer.as(AccountManager.getUcid(), "forum.client.favThread", fav);

        Framework.getInstance().getNavigator().sendMessage("favorite_enter_favorite_fragment", new Bundle());
        final Activity favorites = AppStart.follow(detail);
        assertTrue(Screens.texts(favorites.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(favorites.getWindow().getDecorView(), "worth keeping") != null));

        // feed, thread and article tabs
        ViewPager tabs = (ViewPager) favorites.findViewById(R.id.custom_view_pager);
        assertEquals(3, tabs.getAdapter().getCount());
        tabs.setCurrentItem(1);
        assertTrue(Screens.texts(favorites.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(favorites.getWindow().getDecorView(), "a kept thread") != null));

        // the feed opened from the favourites page is removed from them by its menu
        tabs.setCurrentItem(0);
        AppStart.follow(favorites);
        View row = Screens.withText(favorites.getWindow().getDecorView(), "worth keeping");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertTrue(Screens.tapRow((ListView) row.getParent(), "worth keeping"));
        final Activity again = AppStart.follow(favorites);
        assertTrue(AppStart.await(() -> Screens.withText(again.getWindow().getDecorView(), "worth keeping") != null));
        Screens.tapMenu(again, R.string.user_info_cancel_collect);
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.favorite.Favorite").isEmpty()));
    }
}
