/*
 * Handles the reply to saving a group summary from GroupEditSummaryFragment. The optional loading
 * dialog stops on both paths. On result_state_code 2000000, it hides the keyboard, shows the
 * summary success string, copies the edit field into groupInfo.summary, posts
 * im_group_summary_update with the group id and text, and pops the fragment. Other codes and
 * request errors show the server message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GroupSummaryRequestCallback implements RequestManager.RequestFinishListener {

    GroupSummaryRequestCallback(GroupEditSummaryFragment fragment, LoadingDialog dialog) {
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
            GroupEditSummaryFragment.hideEditorKeyboard(fragment);
            ToastUtil.showToastRes(R.string.group_edit_summary_success);

            // The summary is read from the edit field when the reply arrives, so the field must
            // still hold the submitted text for groupInfo and the broadcast to match it.
            fragment.groupInfo.summary = fragment.contentEdit.getText().toString();

            Bundle b = new Bundle();
            b.putLong("groupId", fragment.groupInfo.groupId);
            b.putString("result", fragment.groupInfo.summary);
            fragment.sendNotification("im_group_summary_update", b);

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

    final GroupEditSummaryFragment fragment;
    final LoadingDialog dialog;
}
