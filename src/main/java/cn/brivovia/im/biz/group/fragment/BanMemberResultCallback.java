/*
 * Handles the reply to a request to ban a guild group member. On success it shows a toast naming
 * how long the ban lasts and broadcasts an empty im_group_member_ban_operation_success
 * notification through the owner's fragment; on failure it shows the generic manage-failed toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * The answer of banning a guild group member: tells the screens and shows for how long.
 */
final class BanMemberResultCallback extends MessageBoxResult {
    /**
     * Gives access to the fragment that all toasts and the notification go through.
     */
    final BanTimespanClickListener owner;
    /**
     * The ban duration text, already formatted, which is put into the success toast.
     */
    final String timespanText;

    BanMemberResultCallback(BanTimespanClickListener owner, String timespanText) {
        this.owner = owner;
        this.timespanText = timespanText;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (MessageResultUtil.isSuccess(bundle)) {
            ToastUtil.showToast(this.owner.fragment.getString(R.string.group_ban_member_success, this.timespanText));
            this.owner.fragment.sendNotification("im_group_member_ban_operation_success", new Bundle());
        } else {
            ToastUtil.showToastWithIcon(this.owner.fragment.getString(R.string.group_manage_failed), R.drawable.toast_icon_sigh);
        }
    }
}
