/*
 * Finishes a successful quit of a group: when the answer's "result" flag is true and the owning
 * info fragment still holds its group, it removes that group chat's conversation, sends the
 * "im_group_quit_group_success" notification with the group id and ucid, asks for a forced reload
 * of the group list with a broadcast, and leaves the page if the fragment is still attached.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.type.ChatTypes;

/**
 * After "im_group_group_member_manage" quit the group for ucid: drops its conversation, tells the
 * screens ("im_group_quit_group_success"), reloads the group list and leaves the info page.
 */
final class GroupQuitResultListener extends IResultListener {
    final GroupQuitConfirmListener owner;
    final long ucid;

    GroupQuitResultListener(GroupQuitConfirmListener owner, long ucid) {
        this.owner = owner;
        this.ucid = ucid;
    }

    @Override
    public void onResult(Bundle bundle) {
        GroupInfoFragment fragment = this.owner.fragment;
        // A failed answer or a missing groupInfo returns here, so no conversation is removed and
        // no notification or reload is sent.
        if (!MessageResultUtil.isSuccess(bundle) || fragment.groupInfo == null) {
            return;
        }
        long groupId = fragment.groupInfo.groupId;
        IMManager.InstanceHolder.getInstance().removeConversation(ChatTypes.ChatType.GroupChat.code, groupId);
        Bundle quit = new Bundle();
        quit.putLong("group_id", groupId);
        quit.putLong("ucid", ucid);
        fragment.sendNotification("im_group_quit_group_success", quit);
        Bundle reload = new Bundle();
        reload.putBoolean("send_broadcast", true);
        reload.putBoolean("force_fetch", true);
        fragment.sendMessage("im_group_request_load_group_list", reload);
        if (fragment.isAdded()) {
            fragment.onBackPressed();
        }
    }
}
