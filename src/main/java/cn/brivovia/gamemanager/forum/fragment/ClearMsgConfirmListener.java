/*
 * Confirm-button handler that clears the message entries of one type through the fragment, then
 * closes the dialog.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.Dialog;
import android.view.View;

final class ClearMsgConfirmListener implements View.OnClickListener {
    final ForumMsgListFragment fragment;
    final int msgType;
    final Dialog dialog;

    ClearMsgConfirmListener(ForumMsgListFragment forumMsgListFragment, int i, Dialog dialog) {
        this.fragment = forumMsgListFragment;
        // Message type passed unchanged to clearMessagesOfType on click.
        this.msgType = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ForumMsgListFragment.clearMessagesOfType(this.fragment, this.msgType);
        // Dismissed only after the clear call returns.
        this.dialog.dismiss();
    }
}
