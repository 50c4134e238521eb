/*
 * Handles the server reply to publishing a group announcement from GroupEditAnnounceFragment. The
 * optional loading dialog stops first on both paths. When result_state_code is 2000000, it closes
 * the editor keyboard and shows a toast. It then copies the edited text into groupInfo, broadcasts
 * it with the group id as im_group_announcement_update, and pops the fragment. Any other code, or
 * a request error, only shows the server message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GroupAnnounceRequestCallback implements RequestManager.RequestFinishListener {

    GroupAnnounceRequestCallback(GroupEditAnnounceFragment fragment, LoadingDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (dialog != null) {
            dialog.stopLoading();
        }
        int resultCode = bundle.getInt("result_state_code");
        String msg = bundle.getString("result_msg");

        if (resultCode == 2000000) {
            GroupEditAnnounceFragment.hideEditorKeyboard(fragment);
            // Entries whose isGroup is false get the fixed army success string, while real groups
            // show the server's own message.
            if (!fragment.baseGroupInfo.isGroup()) {
                ToastUtil.showToastRes(R.string.army_announce_publish_success);
            } else {
                ToastUtil.showToast(msg);
            }

            // The stored and broadcast text is read from the edit field when the reply arrives, so
            // the field must still hold the submitted announcement.
            fragment.groupInfo.announcement = fragment.contentEdit.getText().toString();

            Bundle b = new Bundle();
            b.putLong("groupId", fragment.groupInfo.groupId);
            b.putString("result", fragment.groupInfo.announcement);
            fragment.sendNotification("im_group_announcement_update", b);

            fragment.popCurrentFragment();
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String msg) {
        if (dialog != null) {
            dialog.stopLoading();
        }
        ToastUtil.showToast(msg);
    }

    final GroupEditAnnounceFragment fragment;
    final LoadingDialog dialog;

}
