/*
 * Handler for the close icon of the clear-all dialog; it only dismisses the dialog and clears
 * nothing.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Dialog;
import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    final Dialog dialog;

    CloseDialogListener(ForumMsgListFragment forumMsgListFragment, Dialog dialog) {
        this.fragment = forumMsgListFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
