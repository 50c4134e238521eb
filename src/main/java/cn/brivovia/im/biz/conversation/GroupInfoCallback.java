/*
 * Listener that applies loaded group data to one group conversation through the
 * GroupConversationAssembler. On first load it pushes logo, name, flag and type, then requests the
 * user's member card and triggers a group refetch when the data is over ten minutes old. Later
 * updates refresh only name and type.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.ChatGroupMemberModel;
import cn.brivovia.im.biz.model.ChatGroupModel;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class GroupInfoCallback implements DataListener {
    final GroupConversationAssembler groupHandler;
    // 群聊会话(每个listener有自己的)
    final ConversationInfo conversation;

    GroupInfoCallback(GroupConversationAssembler barn, ConversationInfo conversationInfo) {
        groupHandler = barn;
        conversation = conversationInfo;
    }

    @Override
    public final void onDataLoaded(Object data) {
        // data may be null; the member-card fetch below still runs in that case, using the
        // conversation's message uid and target id.
        final BaseGroupInfo group = (BaseGroupInfo) data;
        if (group != null) {
            // flag stays 0 for ordinary groups; army groups get 8 and guild groups 16, and army is
            // checked first, so it wins if both hold.
            int flag = 0;
            if (group.isArmyGroup()) {
                flag = 8;
            } else if (group.isGuildGroup()) {
                flag = 16;
            }
            // 更新群组信息
            groupHandler.updateGroupConversation(group.groupId, group.groupLogoUrl, group.groupName, flag, group.groupType);
        }

        // 获取用户群名片信息
        ChatGroupMemberModel.getInstance().fetchMemberInfo(conversation.getMessageUid(), conversation.getTargetId(), false,
                groupHandler);
        // 群信息超过10分钟未更新时重新同步
        if (group != null && group.modifyTime != 0L
                && System.currentTimeMillis() - group.modifyTime > 10 * 60 * 1000) {
            // Example: a modifyTime 600001 ms in the past exceeds 10 * 60 * 1000 = 600000 and
            // forces a refetch, while a modifyTime of 0 skips it.
            ChatGroupModel.getInstance().fetchGroup(conversation.getTargetId(), true, null);
        }
    }

    @Override
    public final void onDataUpdated(Object data) {
        final BaseGroupInfo group = (BaseGroupInfo) data;
        if (group != null) {
            // Only the name (and type) are refreshed here; the logo keeps its last loaded value.
            groupHandler.updateGroupConversation(group.groupId, null, group.groupName, 0, group.groupType);
        }
    }
}
