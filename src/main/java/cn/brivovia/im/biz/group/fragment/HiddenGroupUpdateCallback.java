/*
 * Handles the reply to a request that sets whether a group is hidden. It stops the loading dialog
 * and commits the new flag to the fragment's group info only on success. On any failure it shows a
 * message and sets the switch back to the last committed flag.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class HiddenGroupUpdateCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final LoadingDialog dialog;
    final boolean hidden;

    HiddenGroupUpdateCallback(GroupManageFragment groupManageFragment, LoadingDialog loadingDialog, boolean hidden) {
        this.fragment = groupManageFragment;
        this.dialog = loadingDialog;
        this.hidden = hidden;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.dialog != null) {
            this.dialog.stopLoading();
        }
        // A null reply is a failure: a generic toast, then the switch reverts to
        // groupInfo.isHiddenGroupId, which still holds the old value.
        if (bundle == null) {
            ToastUtil.showToast(R.string.group_update_fail);
            if (this.fragment.hiddenSwitch != null && this.fragment.groupInfo != null) {
                this.fragment.hiddenSwitch.setChecked(this.fragment.groupInfo.isHiddenGroupId);
            }
            return;
        }
        int stateCode = bundle.getInt("result_state_code");
        String message = bundle.getString("result_msg");
        if (stateCode == 2000000) {
            if (this.fragment.groupInfo != null) {
                // Written only on this success path in this callback, so on the failure paths it
                // still holds the value to revert to.
                this.fragment.groupInfo.isHiddenGroupId = this.hidden;
            }
            ToastUtil.showToast(R.string.group_update_success);
            return;
        }
        ToastUtil.showMessage(message);
        if (this.fragment.hiddenSwitch != null && this.fragment.groupInfo != null) {
            this.fragment.hiddenSwitch.setChecked(this.fragment.groupInfo.isHiddenGroupId);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        if (this.dialog != null) {
            this.dialog.stopLoading();
        }
        ToastUtil.showMessage(message);
        // Example: the user turns the switch on, the request errors, and the switch is set back to
        // off because groupInfo still holds false.
        if (this.fragment.hiddenSwitch != null && this.fragment.groupInfo != null) {
            this.fragment.hiddenSwitch.setChecked(this.fragment.groupInfo.isHiddenGroupId);
        }
    }
}
