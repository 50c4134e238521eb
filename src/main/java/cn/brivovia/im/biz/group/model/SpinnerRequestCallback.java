/*
 * Wraps a request with a loading dialog. Each reply or error first stops the spinner, which must
 * be non-null, then goes to the optional GroupOperationListener as onSuccess or onError with the
 * reply bundle. Errors also toast msg when it is not empty.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

final class SpinnerRequestCallback implements RequestManager.RequestListener {

    final GroupManager2 manager;
    final LoadingDialog spinningDialog;
    final cn.brivovia.im.biz.group.model.GroupManager2.GroupOperationListener listener;

    SpinnerRequestCallback(GroupManager2 manager, LoadingDialog spinningDialog, GroupManager2.GroupOperationListener listener) {
        this.manager = manager;
        this.spinningDialog = spinningDialog;
        this.listener = listener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // No state code is checked here; any finished reply counts as success for the listener.
        this.spinningDialog.stopLoading();
        if (this.listener != null)
            this.listener.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int stateCode, int errorCode, String msg) {
        this.spinningDialog.stopLoading();
        if (!TextUtils.isEmpty(msg))
            ToastUtil.showToastMessage(msg);
        if (this.listener != null)
            this.listener.onError(bundle);
    }
}
