/*
 * Acts on the button that closed the reply dialog once it has been dismissed: the right button
 * saves the draft and leaves the screen, and any other button does nothing.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class ReplyBottomOptionsItemListener implements ContentDialog.PopupItemCallback {
    final ReplyBottomOptionsCallback parent;
    final View view;

    ReplyBottomOptionsItemListener(ReplyBottomOptionsCallback replyBottomOptionsCallback, View view) {
        this.parent = replyBottomOptionsCallback;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        switch (this.view.getId()) {
            case R.id.btn_right:
                // Saving comes before leaving the screen.
                ForumReplyFragment.saveDraft(this.parent.fragment);
                this.parent.fragment.onBackPressed();
                return;
            default:
                return;
        }
    }
}
