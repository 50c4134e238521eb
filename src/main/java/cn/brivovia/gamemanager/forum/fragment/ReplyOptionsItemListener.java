/*
 * Runs after the reply dialog is dismissed and checks which button closed it: the right button
 * saves the draft and then leaves the screen; every other button just closes.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class ReplyOptionsItemListener implements ContentDialog.PopupItemCallback {
    final ReplyOptionsCallback parent;
    final View view;

    ReplyOptionsItemListener(ReplyOptionsCallback replyOptionsCallback, View view) {
        this.parent = replyOptionsCallback;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        switch (this.view.getId()) {
            case R.id.btn_right:
                // The draft is saved before leaving.
                ForumReplyFragment.saveDraft(this.parent.fragment);
                this.parent.fragment.onBackPressed();
                return;
            default:
                return;
        }
    }
}
