/*
 * Bridges a tap in the post-body context menu to CommentCopyOrReplyTask and keeps the post, tag
 * and floor for it to use.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.CommentTag;
import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.UiUtils;

final class CommentMenuItemListener implements UiUtils.DialogItemCallback {
    /**
     * This holds the floor captured at long-press time, not the menu index.
     */
    final int position;
    final Post post;
    final CommentLongClickListener owner;
    final CommentTag tag;

    CommentMenuItemListener(CommentLongClickListener commentLongClickListener, Post post, CommentTag commentTag, int i) {
        owner = commentLongClickListener;
        this.post = post;
        tag = commentTag;
        position = i;
    }

    @Override
    public final void onMenuItemClick(ContentDialog dialog, Object item, View view, int i) {
        // The tapped index is passed on, and the action runs from the dismiss callback after the
        // dialog has closed rather than right away.
        dialog.dismiss(new CommentCopyOrReplyTask(this, i, view));
    }
}
