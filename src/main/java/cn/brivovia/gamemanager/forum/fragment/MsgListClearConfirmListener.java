package cn.brivovia.gamemanager.forum.fragment;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgListObj;

import java.util.List;

final class MsgListClearConfirmListener implements android.view.View.OnClickListener {
    final ForumMsgListFragment fragment;
    final Dialog dialog;

    MsgListClearConfirmListener(ForumMsgListFragment forummsglistfragment, Dialog dialog1) {
        fragment = forummsglistfragment;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        // One clear-all request (id 0) goes when the list holds a message. The adapter, view state
        // and dialog are updated after it.
        List list = fragment.msgAdapter.items;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ForumMsgListObj) {
                ForumMsgListFragment.clearMessagesOfType(fragment, 0);
                break;
            }
        }

        fragment.msgAdapter.notifyDataSetChanged();
        fragment.updateViewState();
        dialog.dismiss();
    }
}
