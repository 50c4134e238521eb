/*
 * Click handler that dismisses the given dialog and does nothing else, whichever view of the
 * dialog it is attached to.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    final Dialog dialog;

    DismissDialogListener(ForumMsgListFragment forumMsgListFragment, Dialog dialog) {
        this.fragment = forumMsgListFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
