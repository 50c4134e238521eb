/*
 * Shows the thread context menu when the thread body is long-pressed; the pressed view is cast to
 * LinkEnabledTextView and its tag to PostsThread. The menu has a copy item plus either collect or
 * cancel collect, depending on isCollected. Taps go to PostCopyMenuListener, and dismissal goes to
 * PostMenuDismissListener, which clears the long-click tag set here.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.forum.adapter.PostDetailDialogAdapter;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.uilib.generic.LinkEnabledTextView;
import cn.brivovia.library.util.UiUtils;

import java.util.ArrayList;

import jiuyou.lt.R;

final class PostLongClickListener implements View.OnLongClickListener {
    final PostsDetailFragment fragment;

    PostLongClickListener(PostsDetailFragment postsDetailFragment) {
        fragment = postsDetailFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        view.setTag(R.id.event_long_click, Boolean.valueOf(true));
        PostsThread postsThread = (PostsThread) ((LinkEnabledTextView) view).getTag();
        String subject = "";
        if (!TextUtils.isEmpty(postsThread.subject)) {
            subject = postsThread.subject;
        }
        String message = "";
        if (!TextUtils.isEmpty(postsThread.message)) {
            message = postsThread.message;
        }
        // A missing subject or message becomes an empty string, so a thread with only a message
        // copies as "\n" followed by the message.
        final StringBuffer copyText = new StringBuffer(subject).append("\n").append(message);
        final ArrayList options = new ArrayList();
        options.add(new PostDialogItem(fragment.getString(R.string.copy_post_content), 0, true));
        // Cancel collect gets type 1 and collect gets type 0; PostCopyMenuListener uses this type
        // to pick the action.
        if (fragment.isCollected()) {
            options.add(new PostDialogItem(fragment.getString(R.string.user_info_cancel_collect), 1, true));
        } else {
            options.add(new PostDialogItem(fragment.getString(R.string.post_collect), 0, true));
        }
        PostDetailDialogAdapter postDetailDialogAdapter = new PostDetailDialogAdapter(fragment.getActivity(), options);
        UiUtils.DialogItemCallback itemClickListener = new PostCopyMenuListener(this, copyText);
        ContentDialog.PopupItemCallback dismissListener = new PostMenuDismissListener(this, view);
        FragmentActivity activity = fragment.getActivity();
        // Without an attached activity no dialog is shown, and the long-click tag stays true.
        if (activity != null) {
            ForumPostHelper.showListDialog(activity, postDetailDialogAdapter, null, null, true, R.color.transparent_00,
                    itemClickListener, null, dismissListener);
        }
        // Returns false even when the menu opens, so the press is not reported as consumed.
        return false;
    }
}
