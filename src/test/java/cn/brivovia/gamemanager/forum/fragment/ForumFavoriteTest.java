package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Issue 5: the posts page's favourite action keeps the thread with the server; it shows in the
 * user's favourite tab of MyThreadsFragment, and back on the thread, the cancel action takes it away again.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumFavoriteTest {

    @Test
    public void favouriteShowsInTheFavouriteList() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7005);
        int tid = ForumTests.thread(8400, 84, "收藏的帖子");
        PostsDetailFragment posts = ForumTests.openThread(top, tid);
        posts.getMenuInfo().favoriteAction.addFavorite();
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
        posts.getMenuInfo().favoriteAction.removeFavorite();
        assertTrue(AppStart.await(() -> !posts.isFavorite()));
        assertTrue(StubServer.get().store.list("gf.favs").isEmpty());
    }
}
