/*
 * Fetches up to a fixed number of stored messages for a single or a group chat from IMManager and
 * passes them to ChatHistoryFragment.onHistoryLoaded. Both public entry points only pick the chat
 * type and the target id (the user's ucid or the group's id) and share one private load. The
 * loader keeps no state between calls.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.type.ChatTypes;

import java.util.List;

/**
 * Loads the messages kept on the device for a chat and hands them to ChatHistoryFragment.
 */
public final class ChatHistoryLoader {

    /**
     * Only the first 1000 messages from offset 0 are requested; older ones are not shown or saved.
     */
    private static final int MAX_MESSAGES = 1000;
    private static final ChatHistoryLoader INSTANCE = new ChatHistoryLoader();

    public static ChatHistoryLoader getInstance() {
        return INSTANCE;
    }

    public void loadUserChatHistory(BaseUserInfo user, ChatHistoryFragment fragment) {
        // A null user throws NullPointerException here, before anything is loaded.
        load(ChatTypes.ChatType.SingleChat.code, user.getUcid(), fragment);
    }

    public void loadGroupChatHistory(BaseGroupInfo group, ChatHistoryFragment fragment) {
        load(ChatTypes.ChatType.GroupChat.code, group.groupId, fragment);
    }

    /**
     * The callback's own bizType, targetId, offset and count are ignored; only the list goes on to
     * the fragment, whose handler posts its own task.
     */
    private void load(int bizType, long targetId, final ChatHistoryFragment fragment) {
        IMManager.InstanceHolder.getInstance().loadMessages(bizType, targetId, 0, MAX_MESSAGES, new MessageCallback() {
            @Override
            public void onMessagesLoaded(int bizType, long targetId, int offset, int count, List<MessageInfo> messages) {
                fragment.onHistoryLoaded(messages);
            }
        });
    }
}
