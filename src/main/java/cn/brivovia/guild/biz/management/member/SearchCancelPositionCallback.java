/*
 * Reacts to a cancel-position request made from the member search screen. On success it restores
 * the content view, toasts a confirmation, reruns the search and sends a member-list refresh
 * notification. On failure, and only while the fragment is attached, it restores the content and
 * toasts the mapped error message, or a timeout message if that is empty.
 */
package cn.brivovia.guild.biz.management.member;

import android.text.TextUtils;

import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class SearchCancelPositionCallback implements RequestHelper.ResultCallback {
    final MemberSearchFragment fragment;

    SearchCancelPositionCallback(MemberSearchFragment memberSearchFragment) {
        this.fragment = memberSearchFragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.stateView.showContent();
        ToastUtil.showToastById(R.string.success_to_cancel_position);
        this.fragment.performSearch();
        this.fragment.sendNotification("guild_member_refresh_member_list", null);
    }

    @Override
    public final void onFailure(int code, String message) {
        if (this.fragment.isAdded()) {
            this.fragment.stateView.showContent();
            String errorMessage = ErrorMessages.getMessage(code, message);
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil.showToast(errorMessage);
            } else {
                ToastUtil.showToastById(R.string.request_timeout_msg);
            }
        }
    }
}
