package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jiuyou.lt.R;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The posts page's favourite action keeps the thread with the server; it shows in the
 * user's favourite tab of MyThreadsFragment, and back on the thread, the cancel action takes it away again.
 * The more menu names the action the thread's state offers.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumFavoriteTest {

    @Test
    public void favouriteShowsInTheFavouriteList() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7005);
        int tid = ForumTests.thread(8400, 84, "收藏的帖子");
        PostsDetailFragment posts = ForumTests.openThread(top, tid);
        // the more menu offers 收藏 until the thread is a favourite, then 取消收藏
        tapMenuRow(posts, "收藏");
        assertTrue(AppStart.await(() -> posts.isFavorite()));
        assertEquals(tid, StubServer.get().store.latest("gf.favs").getIntValue("tid"));

        Bundle args = new Bundle();
        args.putInt("index", 2);
        Framework.getInstance().getNavigator().sendMessage(MyThreadsFragment.class.getName(), args);
        MyThreadsFragment mine = ForumTests.show(posts.getActivity(), MyThreadsFragment.class);
        assertTrue(AppStart.await(() -> mine.favoriteList.size() == 1));
        assertEquals("收藏的帖子", mine.favoriteList.get(0).title);

        mine.getActivity().onBackPressed();
        assertTrue(ForumTests.show(mine.getActivity(), PostsDetailFragment.class) == posts);
        tapMenuRow(posts, "取消收藏");
        assertTrue(AppStart.await(() -> !posts.isFavorite()));
        assertTrue(StubServer.get().store.list("gf.favs").isEmpty());

        // opened on its default first tab, the author's page loads the author's threads
        Bundle author = new Bundle();
        author.putInt("ucid", 8400);
        Framework.getInstance().getNavigator().sendMessage(MyThreadsFragment.class.getName(), author);
        MyThreadsFragment his = ForumTests.show(posts.getActivity(), MyThreadsFragment.class);
        assertTrue(AppStart.await(() -> his.threadList.size() == 1));
    }

    /** Opens the title bar's more menu and taps its row of the text. */
    private static void tapMenuRow(PostsDetailFragment posts, String text) {
        posts.getView().findViewById(R.id.btn_more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_listview);
        for (int row = 0; row < menu.getAdapter().getCount(); row++) {
            if (text.contentEquals(((TextView) ForumTests.find(menu.getAdapter().getView(row, null, menu), TextView.class)).getText())) {
                menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, menu.getAdapter().getItemId(row));
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }
}
