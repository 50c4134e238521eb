/*
 * Runs the chosen post-menu action only after the menu dialog has finished dismissing. Action 0
 * copies the post message and shows a toast. Action 1 either starts a reply delete or opens a
 * reply, depending on the item type stored in the view's tag list.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class CommentCopyOrReplyTask implements ContentDialog.PopupItemCallback {
    final int action;
    final CommentMenuItemListener owner;
    final View view;

    CommentCopyOrReplyTask(CommentMenuItemListener commentMenuItemListener, int i, View view) {
        owner = commentMenuItemListener;
        action = i;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        if (action == 0) {
            // The message goes through cleanContent twice before it is copied.
            AppUtils.copyText(ForumPostHelper.cleanContent(ForumPostHelper.cleanContent(owner.post.message)), view.getContext());
            ToastUtil.showToast(R.string.copy_succeed);
        } else if (action == 1) {
            // The view tag holds the list of PostDialogItem options. The item at index 1 has type
            // 1 only when the menu offered delete, so type 1 leads to deletion and any other type
            // leads to a reply.
            if (((PostDialogItem) ((ArrayList) view.getTag()).get(action)).type == 1) {
                owner.owner.fragment.confirmDeleteReply(owner.tag.postPosition, owner.position);
            } else if (!owner.owner.fragment.isReplyForbidden()) {
                // The reply is skipped when replies are forbidden. The last two arguments are 0
                // because this answers the post itself, not a comment.
                owner.owner.fragment.replyTo(owner.owner.fragment.threadInfo.thread.tid, owner.post.pid, owner.tag.authorUid, owner.tag.authorName, 0, 0);
            }
        }
    }
}
