package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jiuyou.lt.R;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The reply button of a thread in the board opens the reply page; as the user wrote a
 * minute ago, the server's check asks for the captcha, which the page shows; the reply with a
 * picture and the code is kept with its picture, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumReplyTest {

    @Test
    public void replyWithPictureAndCaptcha() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7007);
        int tid = ForumTests.thread(7007, 86, "刚发的帖子");
        Bundle args = new Bundle();
        args.putInt("fid", 86);
        Framework.getInstance().getNavigator().sendMessage("forum_open_post_list", args);
        OtherForumFragment board = ForumTests.show(top, OtherForumFragment.class);
        NativeForum forum = board.forumListView;
        assertTrue(AppStart.await(() -> forum.adapter.themes.size() == 1));
        View row = forum.adapter.getView(0, null, forum.forumList.loadMoreListView);
        row.findViewById(R.id.forum_native_theme_text_comment).performClick();

        ForumReplyFragment reply = ForumTests.show(board.getActivity(), ForumReplyFragment.class);
        View page = reply.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.forum_reply_captcha_layout).getVisibility());
        assertTrue(AppStart.await(() -> ((ImageView) page.findViewById(R.id.verifyImageView)).getDrawable() != null));
        ((EditText) page.findViewById(R.id.forum_reply_input)).setText("带图的回复");
        ForumTests.pickPicture(reply, R.id.forum_reply_image_button);
        assertTrue(AppStart.await(() -> reply.compressedImages.size() == 1));
        StubServer server = StubServer.get();
        ((EditText) page.findViewById(R.id.verifyEditText)).setText(server.store.latest("gf.captchas").getString("code"));
        page.findViewById(R.id.forum_reply_send).performClick();
        assertTrue(AppStart.await(() -> server.store.latest("gf.posts") != null));
        JSONObject kept = server.store.latest("gf.posts");
        assertTrue(kept.getString("message").startsWith("带图的回复"));
        // The accepted reply closes the page.
        assertTrue(AppStart.await(() -> !reply.isResumed()));

        assertEquals(1, kept.getJSONArray("attachmentList").size());
    }
}
