/*
 * Handles the result of a gift search request for the search fragment. Success and failure both
 * stop the loading view first. On success the adapter is filled and the screen shows either the
 * no-result state or a count. On failure a toast reports the error.
 */
package cn.brivovia.guild.biz.gift;

import android.text.TextUtils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import jiuyou.lt.R;

final class GiftSearchRequestCallback implements ResultCallback {

    final GiftSearchFragment fragment;

    GiftSearchRequestCallback(GiftSearchFragment giftsearchfragment) {
        fragment = giftsearchfragment;
    }

    @Override
    public final void onFailure(int statusCode, String message) {
        fragment.loadingView.stopLoading();
        // showEmpty is only called when the adapter holds nothing, so a failed later page leaves
        // the items already loaded on screen.
        if (!fragment.resultAdapter.hasItems()) {
            GiftSearchFragment.showEmpty(fragment, false);
        }
        // The message mapped from the status code and server text is preferred; when it comes back
        // empty, the generic list-failed string is shown.
        String errorMsg = ErrorMessages.getMessage(statusCode, message);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg);
        } else {
            ToastUtil.showToastRes(R.string.get_list_failed);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to a raw List with no check, so the search request must deliver a
        // List or this throws ClassCastException.
        List giftList = (List) result;
        fragment.loadingView.stopLoading();
        // The first page replaces the list, later pages are added to it.
        fragment.resultAdapter.setItems(giftList, !fragment.searchParams.isFirstPage());
        // An empty result shows the no-result state. Otherwise the total count is shown, e.g.
        // total 12 fills the result-count string with 12.
        if (!fragment.resultAdapter.hasItems()) {
            GiftSearchFragment.showEmpty(fragment, true);
        } else {
            GiftSearchFragment.showEmpty(fragment, false);
            fragment.countView.setText(String.format(fragment.mApp.getString(R.string.guild_member_search_result), Integer.valueOf(fragment.searchParams.getPageInfo().total)));
        }
    }
}
