package cn.brivovia.sns.favorite;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;
import cn.brivovia.sns.Screens;
import cn.brivovia.sns.SnsLogin;
import cn.brivovia.sns.SnsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: a feed added to my favourites from its detail shows in the favourites' feed tab, and goes again. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    static void tapMenu(Activity page, int text) {
        page.findViewById(R.id.btn_more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = (ListView) menu.findViewById(R.id.menu_listview);
        assertTrue(Screens.rows(rows), Screens.tapRow(rows, page.getString(text)));
    }

    @Test
    public void addAFeedThenRemoveIt() throws Exception {
        Activity top = SnsLogin.logIn(AppStart.launch());
        Object id = SnsServer.topic(999, "worth keeping");
        Bundle args = new Bundle();
        args.putString("topicId", String.valueOf(id));
        Framework.getInstance().getNavigator().sendMessage("sns_feed_enter_detail_fragment", args);
        final Activity detail = AppStart.follow(top);
        assertTrue(AppStart.await(() -> Screens.withText(detail.getWindow().getDecorView(), "worth keeping") != null));
        tapMenu(detail, R.string.user_info_uncollect);
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.favorite.Favorite").size() == 1));
        assertEquals(String.valueOf(id), StubServer.get().store.latest("sns.favorite.Favorite").getString("resourceId"));

        Framework.getInstance().getNavigator().sendMessage("favorite_enter_favorite_fragment", new Bundle());
        final Activity favorites = AppStart.follow(detail);
        assertTrue(Screens.texts(favorites.getWindow().getDecorView()),
                AppStart.await(() -> Screens.withText(favorites.getWindow().getDecorView(), "worth keeping") != null));

        // feed, thread and article tabs
        assertEquals(3, ((ViewPager) favorites.findViewById(R.id.custom_view_pager)).getAdapter().getCount());
        favorites.onBackPressed();
        AppStart.follow(favorites);
        tapMenu(detail, R.string.user_info_cancel_collect);
        assertTrue(AppStart.await(() -> StubServer.get().store.list("sns.favorite.Favorite").isEmpty()));
    }
}
