/*
 * Carries out the post menu choice after the dialog has closed, since it runs from onDismissed.
 * Position 0 strips the post's HTML message to cleaned plain text, copies it and shows a toast.
 * Position 1 reads the option list from the view tag and either confirms deleting the reply or,
 * unless replies are forbidden, starts a reply to the post's author.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class PostMenuActionCallback implements ContentDialog.PopupItemCallback {

    final int action;

    final View view;

    final PostMenuSelectListener parentSelect;

    PostMenuActionCallback(PostMenuSelectListener referSelect, int action, View view) {
        parentSelect = referSelect;
        this.action = action;
        this.view = view;
    }

    @Override
    public void onDismissed() {
        // action is the clicked item position, following PostItemLongClickListener's order: copy
        // first, then delete or reply.
        if (action == 0) {
            String text = ForumPostHelper.fromHtmlToText(parentSelect.post.message);
            text = ForumPostHelper.cleanContent(text);
            AppUtils.copyText(text, view.getContext());
            ToastUtil.showTextRes(R.string.copy_succeed);
        } else if (action == 1) {
            // The item view's tag must hold the PostDialogItem list. A type of 1 at this position
            // marks the delete entry.
            ArrayList<PostDialogItem> options = (ArrayList<PostDialogItem>)
                    view.getTag();
            if (options.get(action).type == 1) {
                parentSelect.listener.fragment.confirmDeleteReply(parentSelect.index, parentSelect.gameId);
            } else {
                boolean forbidden = parentSelect.listener.fragment.isReplyForbidden();
                if (!forbidden) {
                    parentSelect.listener.fragment.replyTo(
                            parentSelect.listener.fragment.threadInfo.thread.tid, parentSelect.post.pid, parentSelect.post.author,
                            parentSelect.post.authorName, 0, 0);
                }
            }
        }

    }

}
