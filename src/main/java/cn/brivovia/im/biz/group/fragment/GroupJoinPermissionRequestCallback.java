/*
 * Handles the reply to changing a group's join permission from GroupManageFragment, with the
 * chosen value fixed at construction. Loading stops first, and a null bundle shows the failure
 * string. On result_state_code 2000000 it writes the value into groupInfo, toasts success,
 * refreshes the permission label, and increments one stat counter for the value 1, 2 or 3. Other
 * codes and request errors show the server message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GroupJoinPermissionRequestCallback
        implements RequestManager.RequestFinishListener {
    GroupJoinPermissionRequestCallback(GroupManageFragment fragment, LoadingDialog loadingDialog, int selectedJoinPermission) {
        this.fragment = fragment;
        dialog = loadingDialog;
        permission = selectedJoinPermission;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (dialog != null) {
            dialog.stopLoading();
        }
        if (bundle == null) {
            ToastUtil.showToastRes(R.string.group_update_join_permission_fail);
            return;
        }
        int i = bundle.getInt("result_state_code");
        String s = bundle.getString("result_msg");
        if (i == 2000000) {
            // The label below is read back through groupInfo.getJoinPermission after this write.
            // When groupInfo is null, the label is left alone, but the success toast still shows.
            if (fragment.groupInfo != null) {
                fragment.groupInfo.joinPermission = permission;
            }
            ToastUtil.showToastRes(R.string.group_update_join_permission_success);
            if (fragment.joinPermissionView != null && fragment.groupInfo != null) {
                fragment.joinPermissionView.setText(fragment.groupInfo.getJoinPermission());
            }
            // The value comes from GroupManageItemClickListener as row position plus one, so rows
            // 0 to 2 map to the counted cases 1 to 3. Any other value keeps the update but records
            // no stat.
            switch (permission) {
                case 1:
                    StatAggregator.getInstance().incrementCount("setgrpchklvlsuccess`imqgl_all`ptq`y");
                    return;

                case 2:
                    StatAggregator.getInstance().incrementCount("setgrpchklvlsuccess`imqgl_all`ptq`n");
                    return;

                case 3:
                    StatAggregator.getInstance().incrementCount("setgrpchklvlsuccess`imqgl_all`ptq`f");
                    return;

                default:
                    return;
            }
        } else {
            ToastUtil.showToast(s);
            return;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int i, int j, String s) {
        if (dialog != null) {
            dialog.stopLoading();
        }
        ToastUtil.showToast(s);
    }

    final GroupManageFragment fragment;
    final LoadingDialog dialog;
    final int permission;
}
