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
        // access$4200(fragment, 0) runs once for each ForumMsgListObj, and the size is read again
        // on every pass. The adapter, view state and dialog are updated only after the loop.
        List list = fragment.msgAdapter.dataList;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof ForumMsgListObj) {
                ForumMsgListFragment.access$4200(fragment, 0);
            }
        }

        fragment.msgAdapter.notifyDataSetChanged();
        fragment.updateViewState();
        dialog.dismiss();
    }
}
