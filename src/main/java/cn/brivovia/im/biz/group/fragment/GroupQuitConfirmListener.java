/*
 * Confirm handler for leaving a group from GroupInfoFragment. It reads the current user's ucid and
 * builds a message for the im_group_group_member_manage handler carrying the quit API path, group
 * id, ucid and a success-toast flag. It sends that message for a result, which
 * GroupQuitResultListener handles with this listener and the same ucid.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class GroupQuitConfirmListener implements ActionCallbackHelper.ActionCallback {

    GroupQuitConfirmListener(GroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        AccountInitTask.getInstance().getAccount();
        long ucId = AccountUtils.getUcid();
        Bundle b = new Bundle();
        b.putString("generic_url", "/api/group.member.quit");
        b.putLong("group_id", fragment.groupInfo.groupId);
        b.putLong("ucid", ucId);
        b.putBoolean("show_toast_success", true);
        fragment.sendMessageForResult("im_group_group_member_manage", b, new GroupQuitResultListener(this, ucId));
    }

    final GroupInfoFragment fragment;
}
