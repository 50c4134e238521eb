/*
 * Receives the result of a gift approval page load and hides the loading view in both outcomes. On
 * success the bundle goes to the fragment; on failure the user sees either a toast or a network
 * error view.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.model.GiftApproveInfo;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

class GiftApproveErrorCallback implements ResultCallback {
    final GiftApproveFragment.ErrorCallback owner;

    GiftApproveErrorCallback(GiftApproveFragment.ErrorCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object info) {
        Bundle data = (Bundle) info;
        UiUtils.setLoadingVisible(owner.fragment.loadingView, false);
        // The class loader is set before the bundle is read so that its GiftApproveInfo
        // parcelables can be unmarshalled.
        data.setClassLoader(GiftApproveInfo.class.getClassLoader());
        GiftApproveFragment.onLoadSuccess(owner.fragment, data);
    }

    @Override
    public void onFailure(int code, String msg) {
        UiUtils.setLoadingVisible(owner.fragment.loadingView, false);

        String toastMsg = ErrorMessages.getMessage(code, msg);

        // When ErrorMessages returns an empty message, the network error view inside the loading
        // area is shown instead of a toast.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.show(toastMsg);
        } else {
            UiUtils.showNetworkError(owner.fragment.loadingView, owner.fragment);
        }
    }
}
