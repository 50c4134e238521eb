/*
 * Handles the quit history load and hides the loading view in both cases. On success the bundle
 * goes to the fragment; on failure the user sees a toast or a network error view.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;

class QuitGuildHistoryCallback implements ResultCallback {
    final QuitGuildHistoryFragment fragment;

    QuitGuildHistoryCallback(QuitGuildHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        Bundle bundle = (Bundle) data;
        UiUtils.setLoadingVisible(fragment.loadingView, false);
        // The class loader lets the bundle's QuitGuildInfo parcelables be unmarshalled.
        bundle.setClassLoader(QuitGuildInfo.class.getClassLoader());
        QuitGuildHistoryFragment.onLoadSuccess(fragment, bundle);
    }

    @Override
    public void onFailure(int code, String msg) {
        UiUtils.setLoadingVisible(fragment.loadingView, false);

        String toastMsg = ErrorMessages.getMessage(code, msg);

        // If ErrorMessages returns an empty message for this code, the network error view is shown
        // instead of a toast.
        if (!TextUtils.isEmpty(toastMsg)) {
            ToastUtil.show(toastMsg);
        } else {
            UiUtils.showNetworkError(fragment.loadingView, fragment);
        }
    }
}
