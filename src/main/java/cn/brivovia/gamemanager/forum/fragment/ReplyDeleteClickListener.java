/*
 * Button callback for the reply-delete confirm dialog. It dismisses the dialog and hands the
 * pressed button to ReplyDeleteConfirmTask, which acts after the dismissal.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class ReplyDeleteClickListener implements DialogButtonCallback {
    /**
     * ReplyDeleteConfirmTask uses floor only for the stat, and uses position as an index into the
     * fragment's posts list.
     */
    final int floor;
    final PostsDetailFragment fragment;
    final int position;

    ReplyDeleteClickListener(PostsDetailFragment postsDetailFragment, int position, int floor) {
        fragment = postsDetailFragment;
        this.position = position;
        this.floor = floor;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        dialog.dismiss(new ReplyDeleteConfirmTask(this, view));
    }
}
