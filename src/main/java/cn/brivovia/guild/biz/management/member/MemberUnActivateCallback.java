/*
 * Reports a finished request to the unactivated-member screen, and both outcomes first return the
 * state view to its content. Success shows a toast, reloads members and sends a
 * guild_member_refresh_member_list notification with no payload; failure shows the resolved error
 * text, or the timeout text when that text is empty.
 */
package cn.brivovia.guild.biz.management.member;

import android.text.TextUtils;

import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class MemberUnActivateCallback implements RequestHelper.ResultCallback {
    final MemberUnActivateFragment fragment;

    MemberUnActivateCallback(MemberUnActivateFragment memberunactivatefragment) {
        super();
        this.fragment = memberunactivatefragment;
    }

    @Override
    public final void onSuccess() {
        this.fragment.setViewState(NGStateView.ViewState.CONTENT);
        ToastUtil.showToast(R.string.success_to_cancel_position);
        this.fragment.loadMembers();
        // Sent after the local reload, with null as its argument bundle.
        this.fragment.sendNotification("guild_member_refresh_member_list", null);
    }

    @Override
    public final void onFailure(int errorCode, String errorMsg) {
        this.fragment.setViewState(NGStateView.ViewState.CONTENT);
        String errorString = ErrorMessages.getMessage(errorCode, errorMsg);
        if (!TextUtils.isEmpty(errorString)) {
            ToastUtil.showToastText(errorString);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
