/*
 * Confirm action for quitting the group from the member page menu. It sends a group.member.quit
 * request with the fragment's groupId and memberUcid through the fragment's message box. A
 * successful reply broadcasts member-removed with the group id, shows a success toast and pops the
 * page; any other reply shows a failure toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class QuitMemberCallback implements ActionCallbackHelper.ActionCallback {
    final BaseGroupMemberInfoFragment.MenuItemOnClickListener owner;

    QuitMemberCallback(BaseGroupMemberInfoFragment.MenuItemOnClickListener menuItemOnClickListener) {
        this.owner = menuItemOnClickListener;
    }

    @Override
    public final void onConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("generic_url", "/api/group.member.quit");
        bundle.putLong("group_id", this.owner.fragment.groupId);
        bundle.putLong("ucid", this.owner.fragment.memberUcid);
        bundle.putBoolean("show_toast_success", true);
        // Uses the same message name and reply handling as member removal; only the URL and the
        // way the page is closed differ.
        this.owner.fragment.sendMessageForResult("im_group_group_member_manage", bundle, new MessageBoxResult() {
            public final void onResult(Bundle bundle) {
                if (MessageResultUtil.isSuccess(bundle)) {
                    Bundle removedBundle = new Bundle();
                    removedBundle.putLong("group_id", QuitMemberCallback.this.owner.fragment.groupId);
                    QuitMemberCallback.this.owner.fragment.sendNotification("im_group_member_removed", removedBundle);
                    ToastUtil.showToast(R.string.group_manage_success);
                    // popCurrentFragment closes the page directly instead of going through
                    // onBackPressed.
                    QuitMemberCallback.this.owner.fragment.popCurrentFragment();
                    return;
                }
                ToastUtil.showToastWithIcon(QuitMemberCallback.this.owner.fragment.getString(R.string.group_manage_failed), R.drawable.toast_icon_sigh);
            }
        });
    }
}
