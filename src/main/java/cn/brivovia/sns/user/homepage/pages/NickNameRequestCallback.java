/*
 * Handles the server reply to a nickname change in the edit fragment. It closes the loading dialog
 * first. Then it either adopts the accepted name, keeps the edited text while the name awaits
 * review, or restores the stored name, with a toast in each case. A reply that arrives after the
 * fragment is detached only closes the dialog.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.info.model.pojo.NickNameResult;

import jiuyou.lt.R;

final class NickNameRequestCallback implements RequestManager.RequestListener {
    final UserInfoEditFragment fragment;

    NickNameRequestCallback(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle result) {
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            if (result != null) {
                // A response_code of 5000420 shows the txt_homepage_content_valid message and
                // makes the error view visible. The profile is still saved below.
                if (result.getInt("response_code") == 5000420) {
                    ToastUtil.showToastText(this.fragment.getString(R.string.txt_homepage_content_valid));
                    this.fragment.errorView.setVisibility(View.VISIBLE);
                } else {
                    result.setClassLoader(NickNameResult.class.getClassLoader());
                    NickNameResult response = (NickNameResult) result.getParcelable("user_name");
                    // An auditStatus of 1 copies the server's name into userInfo. A status of 0
                    // only shows the needs-check message and leaves the edited text. Any other
                    // status, or a missing result, shows the server error and restores the stored
                    // name.
                    if (response == null || response.auditStatus != 1) {
                        if (response == null || response.auditStatus != 0) {
                            ToastUtil.showToastText(this.fragment.getString(R.string.friend_accept_failed_server_error));
                            this.fragment.nickNameView.setText(this.fragment.userInfo.userBasicInfo.userName);
                        } else {
                            ToastUtil.showToastText(this.fragment.getString(R.string.txt_homepage_content_need_check));
                        }
                    } else {
                        this.fragment.userInfo.userBasicInfo.userName = response.userName;
                        ToastUtil.showToast(R.string.modify_success);
                    }
                }
                // saveUserInfo runs for every non-null result, including rejected ones, but not
                // for a null result.
                UserInfoEditFragment.saveUserInfo(this.fragment);
                return;
            }
            ToastUtil.showToastText(this.fragment.getString(R.string.friend_accept_failed_server_error));
            this.fragment.nickNameView.setText(this.fragment.userInfo.userBasicInfo.userName);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle arg1, int arg2, int arg3, String hint) {
        // The dialog is dismissed and the failure toast shown even when the fragment is detached.
        // Only resetting the text needs an attached fragment.
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            this.fragment.nickNameView.setText(this.fragment.userInfo.userBasicInfo.userName);
        }
    }
}
