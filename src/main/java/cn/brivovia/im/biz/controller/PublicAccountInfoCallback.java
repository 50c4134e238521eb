/*
 * Fills a conversation's nickname and icon from loaded public account data. It then passes the
 * info, with the captured type, sub-type and time, to ChatController.onConversationInfoLoaded.
 */
package cn.brivovia.im.biz.controller;

import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class PublicAccountInfoCallback implements DataListener {
    final ChatController controller;
    final ConversationInfo info;
    /**
     * Passed as the last argument of onConversationInfoLoaded, the slot where
     * ConversationInfoCallback passes a conversation id.
     */
    final long time;
    final int type;
    final int subType;

    PublicAccountInfoCallback(ChatController controller, ConversationInfo conversationInfo, int type, int subType, long time) {
        this.controller = controller;
        this.info = conversationInfo;
        this.type = type;
        this.subType = subType;
        this.time = time;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        PublicAccountInfo publicAccountInfo = (PublicAccountInfo) obj;
        // A null result keeps the existing nickname and icon, but the controller is still called.
        // Unlike UserInfoCallback, there is no uid check.
        if (publicAccountInfo != null) {
            this.info.setMessageNickname(publicAccountInfo.name);
            this.info.setIconUrl(publicAccountInfo.logoUrl);
        }
        this.controller.onConversationInfoLoaded(this.info, this.type, this.subType, this.time);
    }

    @Override
    public final void onDataUpdated(Object obj) {
    }
}
