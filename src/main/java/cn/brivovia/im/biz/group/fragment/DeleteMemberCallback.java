/*
 * Confirm action for removing the viewed member from the group, reached through the member page's
 * menu listener. On confirm it sends a group.member.delete request through the fragment's message
 * box. A successful reply broadcasts a member-removed notification with the group id, shows a
 * success toast and leaves the page through onBackPressed. Any other reply shows a failure toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class DeleteMemberCallback implements ActionCallbackHelper.ActionCallback {
    /**
     * Menu listener whose fragment supplies groupId, memberUcid and the messaging methods.
     */
    final BaseGroupMemberInfoFragment.MenuItemOnClickListener owner;

    DeleteMemberCallback(BaseGroupMemberInfoFragment.MenuItemOnClickListener menuItemOnClickListener) {
        this.owner = menuItemOnClickListener;
    }

    @Override
    public final void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.delete");
        bundle.putLong("group_id", this.owner.fragment.groupId);
        bundle.putLong("ucid", this.owner.fragment.memberUcid);
        bundle.putBoolean("show_toast_success", true);
        this.owner.fragment.sendMessageForResult("im_group_group_member_manage", bundle, new MessageBoxResult() {
            public final void onResult(Bundle bundle) {
                if (MessageResultUtil.isSuccess(bundle)) {
                    Bundle removedBundle = new Bundle();
                    removedBundle.putLong("group_id", DeleteMemberCallback.this.owner.fragment.groupId);
                    DeleteMemberCallback.this.owner.fragment.sendNotification("im_group_member_removed", removedBundle);
                    ToastUtil.showToast(R.string.group_manage_success);
                    // Leaves through onBackPressed, whereas the quit confirm pops the fragment
                    // directly.
                    DeleteMemberCallback.this.owner.fragment.onBackPressed();
                    return;
                }
                ToastUtil.showToastWithIcon(DeleteMemberCallback.this.owner.fragment.getString(R.string.group_manage_failed), R.drawable.toast_icon_sigh);
            }
        });
    }
}
