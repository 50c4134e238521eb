/*
 * Handles the outcome of the clear-notifications request for SnsNotifyListFragment. On success it
 * empties the adapter, hides the toolbar's clear option and shows the empty state; on error it
 * shows a toast.
 */
package cn.brivovia.sns.feed.notify;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.notify.adapter.SnsNotifyAdapter;

import jiuyou.lt.R;

final class ClearRequestCallback implements RequestManager.RequestFinishListener {
    final SnsNotifyListFragment fragment;

    ClearRequestCallback(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes the local items directly instead of reloading. The clear option is hidden because
     * nothing is left to clear.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        ((SnsNotifyAdapter) fragment.presenter.adapter).clear();
        fragment.toolBar.setOptionTextRightVisible(false);
        fragment.setViewState(NGStateView.ViewState.EMPTY, fragment.mApp.getString(R.string.list_content_empty));
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorSubCode, String errorMsg) {
        String msg = ErrorMessages.getMessage(errorCode, errorMsg);
        // Uses the timeout text when ErrorMessages gives no text for the code, so the toast is
        // never blank.
        ToastUtil.showToast(TextUtils.isEmpty(msg) ? fragment.mApp.getString(R.string.request_timeout_msg) : msg);
    }
}
