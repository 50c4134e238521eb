/*
 * Handles the reply to the position-assignment request sent from PositionDialogFragment. Both
 * outcomes first hide the fragment's loading state. Success then broadcasts two notifications
 * through the fragment and closes the dialog. Failure shows a toast and leaves the dialog open.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 确定赋予副会长职位
 */
final class PositionDialogSubmitCallback implements BaseNetRequest.ObjectCallback {
    final PositionDialogFragment fragment;

    PositionDialogSubmitCallback(PositionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        fragment.dismissLoading();
        // Both notifications go out through the fragment before dismiss closes it. The first is
        // created with a null bundle and the second without one.
        fragment.sendNotification(Notification2.create("guild_privilege_set_vice_prisident", null));
        fragment.sendNotification(Notification2.create("guild_member_manage_event"));
        fragment.dismiss();
    }

    @Override
    public final void onError(long code, int versionType, String msg) {
        fragment.dismissLoading();
        // The long code is turned into an int through its decimal text. ErrorMessages.getMessage
        // then picks the text to show from that code and the server message.
        String resultMsg = ErrorMessages.getMessage(Integer.parseInt(String.valueOf(code)), msg);
        // When the lookup yields null or an empty string, the generic request-timeout text is
        // shown instead.
        if (!TextUtils.isEmpty(resultMsg)) {
            ToastUtil.showToast(resultMsg);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
