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
    final PositionDialogFragment$2 dialogHolder;

    PositionDialogSubmitCallback(PositionDialogFragment$2 h) {
        dialogHolder = h;
    }

    @Override
    public final void onSuccess(Parcelable result) {
        dialogHolder.this$0.dismissLoading();
        // Two notifications go out before the dialog closes: the vice-president setting one with a
        // null payload, then the member management event.
        dialogHolder.this$0.getNotifier().sendNotification(Notification2.create("guild_privilege_set_vice_prisident", null));
        dialogHolder.this$0.getNotifier().sendNotification(Notification2.create("guild_member_manage_event"));
        dialogHolder.this$0.dismiss();
    }

    @Override
    public final void onError(long code, int versionType, String msg) {
        dialogHolder.this$0.dismissLoading();
        // The long code goes through its decimal string to reach an int for ErrorMessages.
        String resultMsg = ErrorMessages.getErrorMessage(Integer.parseInt(String.valueOf(code)), msg);
        // An empty resolved message falls back to the timeout text, so a toast is always shown on
        // error.
        if (!TextUtils.isEmpty(resultMsg)) {
            ToastUtil.showToast(resultMsg);
        } else {
            ToastUtil.showToast(R.string.request_timeout_msg);
        }
    }
}
