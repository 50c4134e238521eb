/*
 * Fills a conversation's nickname and icon from a user profile when that profile belongs to the
 * info's message sender. It then always reports the info, with the captured type, sub-type and
 * time, to ChatController.onConversationInfoLoaded.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class UserInfoCallback implements DataListener {
    final ChatController controller;
    final ConversationInfo info;
    final long time;
    final int type;
    final int subType;

    UserInfoCallback(ChatController controller, ConversationInfo conversationInfo, int type, int subType, long time) {
        this.controller = controller;
        this.info = conversationInfo;
        this.type = type;
        this.subType = subType;
        this.time = time;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        BaseUserInfo baseUserInfo = (BaseUserInfo) obj;
        // The uid check stops another user's profile from overwriting the fields. For example,
        // profile ucid 42 against message uid 43 leaves the info unchanged, and the controller is
        // only notified.
        if (baseUserInfo != null && baseUserInfo.ucid == this.info.getMessageUid()) {
            this.info.setMessageNickname(baseUserInfo.getName());
            this.info.setIconUrl(baseUserInfo.getLogoUrl());
        }
        // Runs on every load, even a null or mismatched one, so the controller always receives the
        // info.
        this.controller.onConversationInfoLoaded(this.info, this.type, this.subType, this.time);
    }

    @Override
    public final void onDataUpdated(Object obj) {
    }
}
