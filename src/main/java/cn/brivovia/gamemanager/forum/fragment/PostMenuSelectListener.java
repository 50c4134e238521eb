/*
 * Receives a click in the post menu dialog and closes the dialog with a PostMenuActionCallback, so
 * the chosen action runs only once dismissal completes.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Post;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.UiUtils;

/**
 * Holds the long-pressed post, its list index and the game id passed by PostItemLongClickListener.
 */
final class PostMenuSelectListener implements UiUtils.DialogItemCallback {

    final Post post;

    final int index;

    final int gameId;

    final PostItemLongClickListener listener;

    PostMenuSelectListener(PostItemLongClickListener argListener, Post post, int index, int gameId) {
        listener = argListener;
        this.post = post;
        this.index = index;
        this.gameId = gameId;
    }

    @Override
    public void onMenuItemClick(ContentDialog commonDialog, Object data, View itemView, int itemPos) {
        // itemPos becomes the action code, and itemView supplies the option-list tag that the
        // callback reads.
        commonDialog.dismiss(new PostMenuActionCallback(
                this, itemPos, itemView));
    }
}
