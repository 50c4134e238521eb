/*
 * Keeps user-backed conversations in step with user info. updateConversation loads the user from
 * ChatUserModel with this handler as listener, keyed by message uid for Assembler conversations
 * and by target id otherwise. Each non-null result goes to updateUserInfo. That method finds the
 * conversation by the user's ucid, trying single chat, then official chat, then Assembler type. It
 * copies name and logo across and saves through the presenter only when a value differed.
 */
package cn.brivovia.im.biz.conversation;

import android.text.TextUtils;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.model.ChatUserModel;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.im.type.ChatTypes.ChatType;

public final class UserInfoHandler extends BaseConversationAssembler implements DataListener {
    public UserInfoHandler(ConversationList presenter) {
        super(presenter);
    }

    @Override
    protected final void updateConversation(ConversationInfo info) {
        // 个人最近会话加载用户信息
        if (info.getBizType() == ChatType.Assembler.code) { // 系统，也是一种用户
            ChatUserModel.getInstance().load(info.getMessageUid(), false, this);
        } else {
            ChatUserModel.getInstance().load(info.getTargetId(), false, this);
        }
    }

    @Override
    public final void onDataLoaded(Object data) {
        final BaseUserInfo userInfo = (BaseUserInfo) data;
        if (userInfo != null) {
            updateUserInfo(userInfo);
        }
    }

    @Override
    public final void onDataUpdated(Object data) {
        final BaseUserInfo userInfo = (BaseUserInfo) data;
        if (userInfo != null) {
            updateUserInfo(userInfo);
        }
    }

    private void updateUserInfo(BaseUserInfo userInfo) {
        final long ucid = userInfo.getUcid();
        // The lookup stops at the first hit, so if a ucid has both a single-chat and an
        // official-chat conversation, only the single-chat one is updated.
        ConversationInfo info = presenter.getByKey(ChatType.SingleChat.code, ucid);
        if (info == null) {
            info = presenter.getByKey(ChatType.OfficialChat.code, ucid);
        }
        if (info == null) {
            info = presenter.getByKey(ChatType.Assembler.code, ucid);// 系统消息
        }
        if (info != null) {
            boolean fSave = false;
            // Assembler conversations take the name as nickname and keep their icon; the other
            // types take the logo as icon and the name as title.
            if (info.getBizType() == ChatType.Assembler.code) {
                if (!TextUtils.equals(info.getMessageNickname(), userInfo.getName())) {
                    info.setMessageNickname(userInfo.getName());
                    fSave = true;
                }
            } else {
                // 使用最新的头像
                if (!TextUtils.equals(info.getIconUrl(), userInfo.getLogoUrl())) {
                    info.setIconUrl(userInfo.getLogoUrl());
                    fSave = true;
                }
                if (!TextUtils.equals(info.getMessageTitle(), userInfo.getName())) {
                    info.setMessageTitle(userInfo.getName());
                    fSave = true;
                }
            }
            // presenter.updateConversation runs only when a field actually changed.
            if (fSave) {
                presenter.updateConversation(info);
            }
        }
    }
}
