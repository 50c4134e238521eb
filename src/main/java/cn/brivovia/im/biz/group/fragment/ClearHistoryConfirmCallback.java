/*
 * On dialog confirm, asks the IM manager to clear the messages of the owner's group chat. It
 * passes a ClearMessageCallback, which reaches back to the fragment through this object's owner
 * field.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.type.ChatTypes;

final class ClearHistoryConfirmCallback implements ActionCallbackHelper.ActionCallback {
    final BaseGroupInfoFragment owner;

    ClearHistoryConfirmCallback(BaseGroupInfoFragment baseGroupInfoFragment) { this.owner = baseGroupInfoFragment; }

    @Override
    public final void onConfirm() {
        IMManager.InstanceHolder.getInstance().clearMessages(ChatTypes.ChatType.GroupChat.code, this.owner.groupInfo.groupId, new ClearMessageCallback(this));
    }
}
