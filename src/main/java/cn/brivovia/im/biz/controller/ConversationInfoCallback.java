/*
 * Forwards a loaded ConversationInfo to ChatController.onConversationInfoLoaded. It adds the type,
 * sub-type and conversation id captured when the callback was created.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.im.biz.common.callback.GroupDataCallback;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class ConversationInfoCallback implements GroupDataCallback {
    final ChatController controller;
    final long conversationId;
    final int subType;
    final int type;

    ConversationInfoCallback(ChatController controller, int type, int subType, long conversationId) {
        this.controller = controller;
        this.type = type;
        this.subType = subType;
        this.conversationId = conversationId;
    }

    @Override
    public final void onResult(Object obj) {
        // The result is cast without a check, so a null result reaches the controller as a null
        // info.
        this.controller.onConversationInfoLoaded((ConversationInfo) obj, this.type, this.subType, this.conversationId);
    }
}
