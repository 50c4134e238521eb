package cn.brivovia.im.biz.controller;

import android.text.TextUtils;

import cn.brivovia.im.biz.conversation.AssembledConversationList;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;

/**
 * Copies an updated group logo onto the matching group-chat conversation in the controller's
 * conversation cache.
 */
final class GroupLogoUpdateListener implements DataListener {
    final ChatController controller;
    final long groupId;

    GroupLogoUpdateListener(ChatController chatController, long groupId) {
        this.controller = chatController;
        this.groupId = groupId;
    }

    @Override
    public final void onDataLoaded(Object object) {
    }

    @Override
    public final void onDataUpdated(Object object) {
        BaseGroupInfo groupInfo = (BaseGroupInfo) object;
        AssembledConversationList conversationList = controller.conversationManager.conversationCache;
        if (!(conversationList == null || conversationList.isEmpty())) {
            ConversationInfo conversationInfo = conversationList.getByKey(ChatTypes.ChatType.GroupChat.code, this.groupId);
            // Nothing happens when the conversation or group info is missing, or when the URL is
            // unchanged. TextUtils.equals counts two nulls as equal.
            if (!(conversationInfo == null || groupInfo == null || TextUtils.equals(conversationInfo.getIconUrl(), groupInfo.groupLogoUrl))) {
                conversationInfo.setIconUrl(groupInfo.groupLogoUrl);
                conversationList.keyOf(conversationInfo);
            }
        }
    }
}
