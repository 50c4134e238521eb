/*
 * Receives a loaded group's info and copies its logo URL and name onto one conversation. The
 * change then goes into the conversation cache through the ConversationManager held by the
 * application's ChatController.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class GroupInfoLoadCallback implements DataListener {

    final ConversationManager manager;
    final ConversationInfo conversation;

    GroupInfoLoadCallback(ConversationManager manager, ConversationInfo conversation) {
        this.manager = manager;
        this.conversation = conversation;
    }

    @Override
    public final void onDataUpdated(Object object) {
    }

    @Override
    public final void onDataLoaded(Object object) {
        BaseGroupInfo group = (BaseGroupInfo) object;
        // Nothing changes when either the conversation or the loaded group is null.
        if (conversation != null && group != null) {
            conversation.setIconUrl(group.groupLogoUrl);
            conversation.setMessageTitle(group.groupName);
            ChatController.getInstance(BrivoViaClientApplication.getInstance()).conversationManager.updateConversation(conversation);
        }
    }
}
