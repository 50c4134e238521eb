/*
 * Reports a finished cancel-position request to the member management screen. Success stops the
 * loading dialog, shows a toast, reloads the member list and resets selection; failure shows the
 * resolved error message or a timeout text.
 */
package cn.brivovia.guild.biz.management.member;

import android.text.TextUtils;

import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class MemberManagementCallback implements RequestHelper.ResultCallback {
    final MemberManagementFragment fragment;

    MemberManagementCallback(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.loadingDialog.stopLoading();
        ToastUtil.showToast(R.string.success_to_cancel_position);
        MemberManagementFragment.reloadMembers(this.fragment, this.fragment.getMemberList());
        MemberManagementFragment.resetSelection();
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        // Failure handling is skipped once the fragment is detached, so no dialog or toast is
        // touched for a screen that is gone.
        if (this.fragment.isAdded()) {
            this.fragment.loadingDialog.stopLoading();
            String errorString = ErrorMessages.getMessage(errorCode, errorMsg);
            // An empty resolved message falls back to the timeout text.
            if (!TextUtils.isEmpty(errorString)) {
                ToastUtil.showToastText(errorString);
            } else {
                ToastUtil.showToast(R.string.request_timeout_msg);
            }
        }
    }
}
