/*
 * Completes a group rename request for the army group manage fragment. The loading dialog is
 * stopped first on every path. State code 2000000 writes the requested name into groupInfo, shows
 * a success toast and updates groupNameView, while any other code or a request error shows the
 * failure toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class UpdateGroupNameRequestCallback implements RequestManager.RequestFinishListener {
    final ArmyGroupManageFragment owner;
    final LoadingDialog loadingDialog;
    /**
     * The name is captured when the request starts, so a successful rename applies the requested
     * text rather than anything read from the response.
     */
    final String groupName;

    UpdateGroupNameRequestCallback(ArmyGroupManageFragment armyGroupManageFragment, LoadingDialog loadingDialog, String str) {
        this.owner = armyGroupManageFragment;
        this.loadingDialog = loadingDialog;
        this.groupName = str;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        if (bundle.getInt("result_state_code") == 2000000) {
            if (this.owner.groupInfo != null) {
                this.owner.groupInfo.groupName = this.groupName;
            }
            ToastUtil.showToast(R.string.group_update_name_success);
            // The view is updated only when groupInfo is also present, so a missing groupInfo
            // leaves the old name on screen despite the success toast.
            if (this.owner.groupNameView != null && this.owner.groupInfo != null) {
                this.owner.groupNameView.setText(this.groupName);
                return;
            }
            return;
        }
        ToastUtil.showToast(R.string.group_update_name_fail);
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        ToastUtil.showToast(R.string.group_update_name_fail);
    }
}
