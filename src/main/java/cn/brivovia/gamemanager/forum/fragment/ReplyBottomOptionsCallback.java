/*
 * Dialog button callback that dismisses the dialog and hands the clicked button to
 * ReplyBottomOptionsItemListener, which acts on it once dismissal is done.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class ReplyBottomOptionsCallback implements DialogButtonCallback {
    final ForumReplyFragment fragment;

    ReplyBottomOptionsCallback(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onButtonClick(ContentDialog contentDialog, View view) {
        // The clicked view is passed on so its id can be checked after the dialog is gone.
        contentDialog.dismiss(new ReplyBottomOptionsItemListener(this, view));
    }
}
