/*
 * Seeds three threads straight into the stub server, two in board 79 and one in board 80. It then
 * opens the theme list for board 79 by sending a navigator message that carries the fid. The
 * assertions check the filter (two rows, not three) and the order (the thread seeded last is row
 * 0). Finally a tap on row 0 must open the posts page with that thread's tid.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The theme list of a board (ThemeListFragment, opened by name with the board's fid as the
 * star page does) shows the board's threads newest first; a tap opens the thread's posts.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {

    @Test
    public void themeListShowsTheBoardsThreadsAndOpensOne() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.thread(8100, 79, "较早的帖子");
        int tid = ForumTests.thread(8101, 79, "最新的帖子");
        ForumTests.thread(8102, 80, "别的版块");
        Bundle args = new Bundle();
        args.putInt("fid", 79);
        // The fid in the bundle picks the board, so the thread seeded into board 80 must stay out
        // of the list.
        Framework.getInstance().getNavigator().sendMessage(ThemeListFragment.class.getName(), args);
        ThemeListFragment list = ForumTests.show(top, ThemeListFragment.class);
        top = list.getActivity();
        RecyclerView rows = (RecyclerView) top.findViewById(R.id.list_view);
        // Polls the fragment's model until both threads of board 79 are loaded, before the views
        // are checked.
        assertTrue(AppStart.await(() -> list.model.getCount() == 2));
        // Measuring and laying the RecyclerView out to a 480 by 1600 box makes its row views
        // exist, so getChildAt(0) below has a row to return.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView title = (TextView) rows.getChildAt(0).findViewById(R.id.forum_native_theme_text_title);
        // The thread seeded later is row 0, which shows the list runs newest first.
        assertEquals("最新的帖子", title.getText().toString());

        rows.getChildAt(0).performClick();
        PostsDetailFragment posts = ForumTests.show(top, PostsDetailFragment.class);
        // The posts page opened by the tap carries the tid returned when the newest thread was
        // seeded.
        assertEquals(tid, posts.tid);
    }
}
