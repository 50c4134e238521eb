/*
 * Handles a tap in the comment context menu built by CommentLongClickListener. Index 0 copies the
 * matching comment's text, index 1 opens a reply to that comment, and the dialog is dismissed
 * after either.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.CommentTag;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class CommentMenuClickListener implements UiUtils.DialogItemCallback {
    final CommentTag tag;
    final Post post;
    final CommentLongClickListener owner;

    CommentMenuClickListener(CommentLongClickListener commentLongClickListener, Post post, CommentTag commentTag) {
        owner = commentLongClickListener;
        this.post = post;
        tag = commentTag;
    }

    @Override
    public final void onMenuItemClick(ContentDialog dialog, Object item, View view, int position) {
        // Copy scans post.commentList for a cid equal to tag.commentId and stops at the first
        // match. A null or empty list, a commentId of 0, or no match copies nothing and shows no
        // toast.
        if (position == 0) {
            ArrayList comments = post.commentList;
            if (comments != null && comments.size() > 0 && tag.commentId != 0) {
                int index = 0;
                while (index < comments.size()) {
                    if (((Comment) comments.get(index)).cid != tag.commentId) {
                        index++;
                    } else {
                        AppUtils.copyText(ForumPostHelper.cleanContent(ForumPostHelper.cleanContent(((Comment) comments.get(index)).message)), view.getContext());
                        ToastUtil.showToast(R.string.copy_succeed);
                        break;
                    }
                }
            }
        } else if (position == 1 && !owner.fragment.isReplyForbidden()) {
            // Unlike a post reply, this passes tag.commentId, so the reply targets the comment.
            // Nothing happens when replies are forbidden.
            owner.fragment.replyTo(owner.fragment.threadInfo.thread.tid, post.pid, tag.authorUid, tag.authorName, tag.commentId, 0);
        }
        // Dismiss runs for every index, including ones that do nothing, so the menu always closes.
        dialog.dismiss();
    }
}
