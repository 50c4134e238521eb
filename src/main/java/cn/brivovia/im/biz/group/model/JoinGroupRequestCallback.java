/*
 * Finishes a join request started for a GroupNotification. Either way it stops the spinner, which
 * must not be null, and then calls the listener's onSuccess or onError with the reply bundle. A
 * finished reply sets the notification's joinStatus to 2; errors pick a toast from the state code.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class JoinGroupRequestCallback implements RequestManager.RequestListener {

    final GroupManager2 manager;
    final LoadingDialog spinningDialog;
    final GroupNotification group;
    final GroupManager2.GroupOperationListener listener;

    public JoinGroupRequestCallback(GroupManager2 manager, LoadingDialog spinningDialog, GroupNotification group, GroupManager2.GroupOperationListener callback) {
        this.manager = manager;
        this.spinningDialog = spinningDialog;
        this.group = group;
        this.listener = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.spinningDialog.stopLoading();
        this.group.joinStatus = 2;
        if (this.listener != null)
            this.listener.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int stateCode, int errorCode, String msg) {
        this.spinningDialog.stopLoading();
        long code = bundle.getInt("result_state_code");
        // 5004210 shows the already-joined toast and 5004203 the upper-limit toast; any other code
        // shows msg only when it is not empty.
        if (code == 5004210L)
            ToastUtil.showToast(R.string.group_has_join);
        else if (code == 5004203L)
            ToastUtil.showToast(R.string.group_reach_upper_limit);
        else {
            if (!TextUtils.isEmpty(msg))
                ToastUtil.showToastMessage(msg);
        }
        // The listener hears the error after the toast, whichever toast was shown.
        if (this.listener != null)
            this.listener.onError(bundle);
    }
}
