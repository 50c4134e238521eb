/*
 * Toolbar handler for the forum message list: back leaves the screen, a title tap scrolls to the
 * top, and the right option text opens a confirmation dialog for clearing all messages. The dialog
 * is built from a custom layout and given three handlers: the first button and the close icon only
 * dismiss it, and the second button goes to MsgListClearConfirmListener.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

import jiuyou.lt.R;

final class ForumMsgListTitleListener extends ToolBarClickAdapter {
    final ForumMsgListFragment fragment;

    ForumMsgListTitleListener(ForumMsgListFragment forumMsgListFragment) {
        super();
        this.fragment = forumMsgListFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.scrollToTop();
    }

    @Override
    public final void onOptionTextRightClick() {
        ForumMsgListFragment forumMsgListFragment = fragment;
        FragmentActivity activity = fragment.getActivity();
        View view = LayoutInflater.from(activity).inflate(R.layout.message_box_forum_msg_list, null);
        Dialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown, which would otherwise override the custom view that
        // findViewById searches below.
        dialog.show();
        dialog.getWindow().setContentView(view);
        ((TextView) dialog.getWindow().findViewById(R.id.tvTitle)).setText(R.string.label_gallery_tips);
        ((TextView) dialog.getWindow().findViewById(R.id.tvMsg)).setText(R.string.clear_all_msg_list_dialog_context);
        ((Button) dialog.getWindow().findViewById(R.id.btn_messagebox1)).setText(R.string.clear_all_msg_list_dialog_no_clear);
        ((Button) dialog.getWindow().findViewById(R.id.btn_messagebox1)).setOnClickListener(new CancelClearDialogListener(forumMsgListFragment, dialog));
        // The close icon and the first button both only dismiss; only the second button leads to
        // clearing.
        dialog.getWindow().findViewById(R.id.ivIconClose).setOnClickListener(new CloseDialogListener(forumMsgListFragment, dialog));
        ((Button) dialog.getWindow().findViewById(R.id.btn_messagebox2)).setText(R.string.clear_all_msg_list_dialog_clear);
        ((Button) dialog.getWindow().findViewById(R.id.btn_messagebox2)).setOnClickListener(new MsgListClearConfirmListener(forumMsgListFragment, dialog));
    }
}
