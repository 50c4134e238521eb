package cn.brivovia.im.biz.conversation;

import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.model.ChatGroupModel;
import cn.brivovia.im.biz.model.DataListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.type.ChatTypes;

public final class GroupConversationAssembler extends BaseConversationAssembler implements DataListener {
    @Override
    public final void onDataLoaded(Object obj) {
        GroupMemberInfo memberInfo = (GroupMemberInfo) obj;
        if (memberInfo != null) {
            // On load, the group nickname wins and the user name is used when the nickname is null
            // or empty. Updates pass groupNickname as is, so a null one leaves the stored nickname
            // unchanged.
            String name = TextUtils.isEmpty(memberInfo.groupNickname) ? memberInfo.userName : memberInfo.groupNickname;
            updateGroupInfo(memberInfo.groupId, null, name);
        }
    }

    @Override
    public final void onDataUpdated(Object obj) {
        GroupMemberInfo memberInfo = (GroupMemberInfo) obj;
        if (memberInfo != null) {
            updateGroupInfo(memberInfo.groupId, null, memberInfo.groupNickname);
        }
    }

    public GroupConversationAssembler(cn.brivovia.im.core.model.conversation.ConversationList presenter) {
        super(presenter);
    }

    @Override
    protected final void updateConversation(ConversationInfo conversationInfo) {
        // The result arrives through GroupInfoCallback, which holds this assembler and the
        // conversation.
        ChatGroupModel.getInstance().fetchGroup(conversationInfo.getTargetId(), false, new GroupInfoCallback(this, conversationInfo));
    }

    /**
     * A null argument leaves that field unchanged, and an unknown group does nothing. Flag 0 is
     * added on every call, but updateConversation runs only when the icon or nickname actually changed.
     */
    final void updateGroupInfo(long groupId, String iconUrl, String nickname) {
        ConversationInfo conv = presenter.getByKey(ChatTypes.ChatType.GroupChat.code, groupId);
        if (conv != null) {
            boolean changed = false;
            if (iconUrl != null && !TextUtils.equals(conv.getIconUrl(), iconUrl)) {
                conv.setIconUrl(iconUrl);
                changed = true;
            }
            if (nickname != null && !TextUtils.equals(conv.getMessageNickname(), nickname)) {
                conv.setMessageNickname(nickname);
                changed = true;
            }
            conv.addFlag(0);
            if (changed) {
                presenter.updateConversation(conv);
            }
        }
    }

    final void updateGroupConversation(long groupId, String iconUrl, String title, int flag, int groupType) {
        ConversationInfo conv = presenter.getByKey(ChatTypes.ChatType.GroupChat.code, groupId);
        if (conv != null) {
            boolean changed = false;
            if (iconUrl != null && !TextUtils.equals(conv.getIconUrl(), iconUrl)) {
                conv.setIconUrl(iconUrl);
                changed = true;
            }
            if (title != null && !TextUtils.equals(conv.getMessageTitle(), title)) {
                conv.setMessageTitle(title);
                changed = true;
            }
            // The flag and group type are applied on every call. Only an icon or title change
            // leads to updateConversation.
            conv.addFlag(flag);
            conv.setGroupType(groupType);
            if (changed) {
                presenter.updateConversation(conv);
            }
        }
    }

}
