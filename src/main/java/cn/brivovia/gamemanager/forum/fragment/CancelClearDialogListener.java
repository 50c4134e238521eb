/*
 * Click handler that closes the clear-all confirmation dialog without clearing anything;
 * ForumMsgListTitleListener attaches it to the dialog's first button.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Dialog;
import android.view.View;

final class CancelClearDialogListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    final Dialog dialog;

    CancelClearDialogListener(ForumMsgListFragment forumMsgListFragment, Dialog dialog) {
        this.fragment = forumMsgListFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
