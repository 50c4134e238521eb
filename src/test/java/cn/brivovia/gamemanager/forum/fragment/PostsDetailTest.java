package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import cn.brivovia.gamemanager.forum.view.span.ForumUrlSpan;
import cn.brivovia.gamemanager.forum.view.span.ImageGallerySpan;
import cn.brivovia.gamemanager.forum.view.widget.JumpPageDialog;
import cn.brivovia.host.AppStart;
import cn.brivovia.library.util.UiUtils;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * "forum_open_post_detail" opens a thread's posts a page of 20 at a time; the footer loads
 * the next page, the menu's jump goes to a page, and a quick reply is kept by the server and shown
 * when the last page is read again.
 * The quick reply opens from a floor's 回复 button; the header's board bar opens the board.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsDetailTest {

    @Test
    public void threadPagesJumpAndReply() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7002);
        int tid = ForumTests.thread(8000, 78, "分页的帖子");
        for (int i = 0; i < 25; i++) {
            ForumTests.reply(9000 + i, tid, "第" + i + "条回复");
        }
        PostsDetailFragment posts = ForumTests.openThread(top, tid);
        top = posts.getActivity();
        assertTrue(AppStart.await(() -> posts.posts.size() == 20));
        assertEquals("分页的帖子", posts.threadInfo.thread.subject);
        assertEquals("第0条回复", posts.posts.get(0).message);

        android.widget.ListView list = (android.widget.ListView) top.findViewById(R.id.list_view);

        // back-to-back pictures of a post, then a link: each keeps its own characters
        Spanned html = UiUtils.htmlToSpanned(top, list, "<img src=\"/p1.png\"><img src=\"/p2.png\"><img src=\"/p3.png\"><a href=\"/t\">链接</a>", null);
        assertEquals("\uFFFC \uFFFC \uFFFC链接", html.toString());
        java.util.Set<Integer> at = new java.util.HashSet<Integer>();
        for (ImageGallerySpan picture : html.getSpans(0, html.length(), ImageGallerySpan.class)) {
            assertEquals("\uFFFC", html.subSequence(html.getSpanStart(picture), html.getSpanEnd(picture)).toString());
            at.add(html.getSpanStart(picture));
        }
        assertEquals(3, at.size());
        ForumUrlSpan link = html.getSpans(0, html.length(), ForumUrlSpan.class)[0];
        assertEquals("链接", html.subSequence(html.getSpanStart(link), html.getSpanEnd(link)).toString());

        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertTrue(AppStart.await(() -> posts.posts.size() == 25));

        posts.jump();
        Dialog jump = ShadowDialog.getLatestDialog();
        assertTrue(jump instanceof JumpPageDialog);
        ((EditText) jump.findViewById(R.id.editText)).setText("2");
        jump.findViewById(R.id.btn_messagebox2).performClick();
        assertTrue(AppStart.await(() -> posts.posts.size() == 5));
        assertEquals("第20条回复", posts.posts.get(0).message);

        // the 回复 button of the last floor opens the quick reply bar, naming the floor's writer
        posts.adapter.getView(4, null, list).findViewById(R.id.forum_native_theme_text_comment).performClick();
        EditText input = (EditText) top.findViewById(R.id.forum_reply_input);
        assertEquals(View.VISIBLE, top.findViewById(R.id.forum_reply_bar).getVisibility());
        assertEquals("回复 玩家9024", input.getHint().toString());
        input.setText("我的快速回复");
        top.findViewById(R.id.forum_reply_send).performClick();
        assertTrue(AppStart.await(() -> posts.posts.size() == 6));
        assertEquals("回复 玩家9024：我的快速回复", posts.posts.get(5).message);
        JSONObject kept = StubServer.get().store.latest("gf.posts");
        assertEquals(7002, kept.getIntValue("author"));

        // the header's board bar opens the thread's board
        posts.headerHolder.headerView.findViewById(R.id.postsBack).performClick();
        ForumTests.show(top, OtherForumFragment.class);
    }
}
