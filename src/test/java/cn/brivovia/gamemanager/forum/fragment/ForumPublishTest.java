/*
 * Drives the board's new-thread flow through the UI and checks each result in the StubServer's
 * store. The test opens board 77, then calls publish twice; publish waits until either the captcha
 * dialog shows or the editor is gone, so one helper serves both the accepted post and the
 * captcha-gated one. Each step reassigns top from show, getActivity or AppStart.follow, because
 * screens can open in new activities and later lookups must start from the current one.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.forum.view.widget.VerifyCodeDialog;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.host.AppStart;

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
 * The forum message "forum_open_post_list" opens a board that belongs to no game; its new
 * thread action writes a thread with a picture, the second one within a minute asks for the
 * captcha, and the board shows both when it is read again.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {

    @Test
    public void boardPublishesThreadsWithPictureAndCaptcha() throws Exception {
        Activity top = AppStart.launch();
        ForumTests.login(7001);
        Bundle args = new Bundle();
        args.putInt("fid", 77);
        Framework.getInstance().getNavigator().sendMessage("forum_open_post_list", args);
        OtherForumFragment board = ForumTests.show(top, OtherForumFragment.class);
        // The board may sit in a newer activity than the launch one, so the editors are looked up
        // from here.
        top = board.getActivity();
        NativeForum forum = board.forumListView;
        // The board's info must be loaded before its new-thread button is tapped.
        assertTrue(AppStart.await(() -> forum.forumInfo != null));

        // The first post is accepted straight away, so publish returns once the editor is gone.
        top = publish(top, forum, "第一个帖子", "带图的内容", true);
        StubServer server = StubServer.get();
        JSONObject first = server.store.latest("gf.threads");
        assertEquals("第一个帖子", first.getString("subject"));
        assertEquals(77, first.getIntValue("fid"));
        // The picture reaches the server before the thread, so the thread keeps the server's file
        // URL, not a local path.
        assertTrue(first.getJSONArray("imageList").getJSONObject(0).getString("aurl").startsWith(server.baseUrl() + "/files/"));

        // Written right after the first, this post is held back by the captcha, so publish returns
        // with the dialog still open.
        top = publish(top, forum, "第二个帖子", "再写一次", false);
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(captcha instanceof VerifyCodeDialog && captcha.isShowing());
        // Waiting for the code image makes sure the server has stored a captcha before its code is
        // read.
        assertTrue(AppStart.await(() -> ((VerifyCodeDialog) captcha).codeImage.getDrawable() != null));
        String code = server.store.latest("gf.captchas").getString("code");
        ((EditText) captcha.findViewById(R.id.verifyEditText)).setText(code);
        captcha.findViewById(R.id.btn_messagebox2).performClick();
        // The OK tap resends the post with the code, and the server keeps it as the newest thread.
        assertTrue(AppStart.await(() -> "第二个帖子".equals(server.store.latest("gf.threads").getString("subject"))));
        top = AppStart.follow(top);

        forum.refresh();
        // Newest first: index 0 is the second thread, index 1 the first with its one picture.
        assertTrue(AppStart.await(() -> forum.adapter.themes.size() == 2));
        assertEquals("第二个帖子", forum.adapter.themes.get(0).subject);
        assertEquals(1, forum.adapter.themes.get(1).imageList.size());

        // text written without a title is kept and shows when the editor opens again
        forum.onBottomButtonClick();
        ForumEditFragment draft = ForumTests.show(top, ForumEditFragment.class);
        ((EditText) draft.getView().findViewById(R.id.forum_edit_content)).setText("只写了正文");
        // Back leaves the editor without publishing, which is where the untitled text is expected
        // to be kept.
        draft.getActivity().onBackPressed();
        top = AppStart.follow(draft.getActivity());
        forum.onBottomButtonClick();
        ForumEditFragment again = ForumTests.show(top, ForumEditFragment.class);
        assertEquals("只写了正文", ((EditText) again.getView().findViewById(R.id.forum_edit_content)).getText().toString());
    }

    /** Opens the editor as the board's new thread button does, fills it in and taps publish. */
    private static Activity publish(Activity top, NativeForum forum, String title, String text, boolean picture) throws Exception {
        forum.onBottomButtonClick();
        ForumEditFragment edit = ForumTests.show(top, ForumEditFragment.class);
        top = edit.getActivity();
        EditText titleEdit = (EditText) top.findViewById(R.id.forum_edit_title);
        titleEdit.setText(title);
        ((EditText) top.findViewById(R.id.forum_edit_content)).setText(text);
        if (picture) {
            top.findViewById(R.id.forum_edit_image_button).performClick();
            // Once the picture is inserted, the content text gains an [img] tag, which the next
            // line waits for.
            ForumTests.pickPicture(edit, R.id.forum_edit_add_image);
            assertTrue(AppStart.await(() -> ((EditText) edit.getView().findViewById(R.id.forum_edit_content)).getText().toString().contains("[img]")));
        }
        top.findViewById(R.id.btn_option_text_right).performClick();
        // Either outcome ends the wait: the captcha dialog showing, or the editor removed after an
        // accepted post.
        assertTrue(AppStart.await(() -> ShadowDialog.getLatestDialog() instanceof VerifyCodeDialog && ShadowDialog.getLatestDialog().isShowing()
                || !edit.isAdded()));
        return AppStart.follow(top);
    }
}
