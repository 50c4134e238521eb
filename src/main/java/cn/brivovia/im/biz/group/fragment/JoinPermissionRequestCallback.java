/*
 * Completes a join-permission update request for the army group manage fragment. Both callbacks
 * stop the loading dialog first. On state code 2000000 the requested permission is written into
 * groupInfo and shown in joinPermissionText, and any other code or a request error shows the
 * failure toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class JoinPermissionRequestCallback implements RequestManager.RequestFinishListener {
    final ArmyGroupManageFragment owner;
    final LoadingDialog loadingDialog;
    /**
     * The permission is captured at construction, so a successful update applies the requested
     * value rather than anything read from the response.
     */
    final int permission;

    JoinPermissionRequestCallback(ArmyGroupManageFragment armyGroupManageFragment, LoadingDialog loadingDialog, int i) {
        this.owner = armyGroupManageFragment;
        this.loadingDialog = loadingDialog;
        this.permission = i;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        // loadingDialog may be null, so both paths check it before stopping it.
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        if (bundle.getInt("result_state_code") == 2000000) {
            if (this.owner.groupInfo != null) {
                this.owner.groupInfo.joinPermission = this.permission;
            }
            ToastUtil.showToast(R.string.group_update_join_permission_success);
            // The label is refreshed from groupInfo.getJoinPermission(), so it is updated only
            // when both the view and groupInfo exist; otherwise it is left as it was.
            if (this.owner.joinPermissionText != null && this.owner.groupInfo != null) {
                this.owner.joinPermissionText.setText(this.owner.groupInfo.getJoinPermission());
                return;
            }
            return;
        }
        ToastUtil.showToast(R.string.group_update_join_permission_fail);
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        ToastUtil.showToast(R.string.group_update_join_permission_fail);
    }
}
