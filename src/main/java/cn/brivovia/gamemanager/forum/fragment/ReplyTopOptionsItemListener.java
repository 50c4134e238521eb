/*
 * Post-dismiss action for the reply dialog: when the right button closed it, the draft is saved
 * and the fragment goes back; otherwise nothing happens.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class ReplyTopOptionsItemListener implements ContentDialog.PopupItemCallback {
    final ReplyTopOptionsCallback parent;
    final View view;

    ReplyTopOptionsItemListener(ReplyTopOptionsCallback replyTopOptionsCallback, View view) {
        this.parent = replyTopOptionsCallback;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        switch (this.view.getId()) {
            case R.id.btn_right:
                // Saving happens first, so the draft is stored before the screen is left.
                ForumReplyFragment.saveDraft(this.parent.fragment);
                this.parent.fragment.onBackPressed();
                return;
            default:
                return;
        }
    }
}
