/*
 * First step in filling a group conversation's display data. It copies the group logo and name
 * into the ConversationInfo, then asks ChatGroupMemberModel for one member's details. It hands
 * itself to a GroupMemberInfoCallback, which finishes the chain and reports the info to the
 * optional callback.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.ChatGroupMemberModel;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class GroupInfoCallback implements DataListener {
    final ChatController controller;
    final GroupDataCallback callback;
    /**
     * groupId and userId are used only for the member lookup.
     */
    final long groupId;
    final ConversationInfo info;
    final long userId;

    GroupInfoCallback(ChatController controller, ConversationInfo conversationInfo, long groupId, long userId, GroupDataCallback callback) {
        this.controller = controller;
        this.info = conversationInfo;
        this.groupId = groupId;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) obj;
        // With no group data, the info goes back unchanged to the callback, if there is one, and
        // no member lookup is made.
        if (baseGroupInfo != null) {
            this.info.setIconUrl(baseGroupInfo.groupLogoUrl);
            this.info.setMessageTitle(baseGroupInfo.groupName);
            ChatGroupMemberModel.getInstance().fetchMemberInfo(this.groupId, this.userId, false, new GroupMemberInfoCallback(this));
        } else if (this.callback != null) {
            this.callback.onResult(this.info);
        }
    }

    /**
     * Updates after the first load are ignored.
     */
    @Override
    public final void onDataUpdated(Object obj) {
    }
}
