package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import cn.brivovia.im.biz.chat.adapter.item.message.TimeDividerFactory;
import cn.brivovia.im.biz.chat.codec.OwnerNoticeCodec;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.core.biz.IMBizManager;
import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.lt.R;

/**
 * Loads history pages for the host panel and converts them into display messages with time
 * dividers. It also marks loaded messages read.
 */
public final class ChatMessageLoader implements MessageCallback {

    private final TimeDividerFactory itemFactory;

    final Context context;

    final ChatPanel host;

    /**
     * Preloaded IM messages, or null if none
     */
    List<MessageInfo> messageInfos;

    /**
     * The chat messages converted from {@link #messageInfos}
     */
    List<ChatMessage> chatMessages;

    /**
     * The index of the first unread message
     */
    int unreadIndex;

    /**
     * The number of the unacknowledged chat message
     */
    int unreadCount;

    /**
     * Target index for the first-load jump. A negative value never jumps.
     */
    int loadedIndex;

    /**
     * If it is loading history
     */
    boolean loading = false;

    private boolean processing = false;

    /**
     * True until the first page is applied. It selects the initial display and the unread
     * handling.
     */
    private boolean firstLoad = true;

    /**
     * The index to request the next history page from
     */
    public int pageIndex = -1;

    public ChatMessageLoader(Context context, ChatPanel host, TimeDividerFactory itemFactory) {
        this.context = context;
        this.host = host;
        this.itemFactory = itemFactory;
    }

    /**
     * Do request history messages
     */
    protected final void requestHistory() {
        // Page size 18. onMessagesLoaded treats a full page as a sign that more history exists.
        final int SIZE = 18;
        int index = this.pageIndex;

        this.loading = true;
        IMManager.InstanceHolder.getInstance().loadMessages(this.host.chatType.code, this.host.targetId, index, SIZE, this);
    }

    @Override
    public final void onMessagesLoaded(int talkType, long talkId, int offset, int pageSize, List<MessageInfo> messages) {
        // Cleared before the target check, so a response for another talk still ends the loading
        // state.
        this.loading = false;

        boolean initial = this.firstLoad;
        // Responses for another talk are dropped without changing firstLoad or pageIndex.
        if (talkType != this.host.chatType.code || talkId != this.host.targetId) {
            return;
        }

        // An empty first page with a negative offset can show a local notice in a single chat with
        // a user not followed.
        if (initial && offset < 0 && messages.isEmpty()) {
            ChatPanel chatPanel = this.host;
            if (chatPanel.chatType == ChatTypes.ChatType.SingleChat && chatPanel.isNotFollowing()) {
                SharedPreferences preferences = ImPreferences.getAccountPreferences(chatPanel.context);
                if (preferences != null) {
                    int count = preferences.getInt("enter_empty_non_follow_chat_count", 0);
                    if (count < 3) {
                        MessageInfo message = new ChatMessage();
                        message.setTargetId(chatPanel.targetId);
                        message.setBizType(chatPanel.getBizType());
                        message.setContent(OwnerNoticeCodec.toJson(new OwnerNoticeCodec.OwnerNotice(chatPanel.ownerUcid, chatPanel.context.getString(R.string.msg_tips_first_chat_with_non_follow), null)).toString());
                        message.setContentType(5);
                        message.setMessageState(1280);
                        message.setTimestamp(System.currentTimeMillis());
                        chatPanel.showMessages(Collections.singletonList(new ChatMessage(message)));
                    }
                    // The counter grows on every such entry, even past 3, so the notice appears on
                    // the first three entries only.
                    preferences.edit().putInt("enter_empty_non_follow_chat_count", ++count).commit();
                }
            }
        }

        // An empty page still goes through applyMessages, so the first load is displayed and
        // firstLoad is cleared.
        if (messages.isEmpty()) {
            this.host.setNoMoreHistory();
            this.applyMessages(messages, Collections.<ChatMessage>emptyList());
        } else {
            this.processing = true;

            int size = messages.size();
            // Fewer messages than pageSize means the oldest page was reached.
            if (size == pageSize) {
                this.host.setHasMoreHistory();
            } else {
                this.host.setNoMoreHistory();
            }

            // The next page starts just before the oldest message: oldest index 40 gives 39. Index
            // 0 gives -1, which becomes -2 and ends history.
            this.pageIndex = messages.get(0).getIndex() - 1;
            if (this.pageIndex < 0) {
                this.pageIndex = -2;
                this.host.setNoMoreHistory();
            }

            this.applyMessages(messages, this.convertMessages(new ArrayList<ChatMessage>(size), messages, size));

            this.processing = false;
            // Only when some preloaded messages match this page are they removed from both
            // preloaded lists and marked read.
            if (this.messageInfos != null && this.messageInfos.size() > 0) {
                if (this.messageInfos.removeAll(messages)) {
                    if (this.chatMessages != null && this.chatMessages.size() > 0) {
                        this.chatMessages.removeAll(messages);
                    }
                    this.notifyMessagesChanged(messages);
                }
            }
        }
    }

    /**
     * Shows a converted page. On the first load it also counts unread messages, chooses between a
     * jump to loadedIndex and an unread tip, and may fetch all unread messages.
     */
    private void applyMessages(List<MessageInfo> messageInfos, List<ChatMessage> chatMessages) {
        if (!chatMessages.isEmpty()) {
            this.host.prepareMessages(chatMessages);
        }

        if (this.firstLoad) {
            if (!messageInfos.isEmpty()) {
                // Count the unread messages of others and find the earliest one
                int unreadNum = 0;
                int firstUnreadIndex = -1;
                // Walking from newest to oldest leaves firstUnreadIndex at the oldest unread one.
                // Unread indices 7, 9 and 12 give index 7 and count 3.
                for (int i = messageInfos.size() - 1; i >= 0; i--) {
                    MessageInfo info = messageInfos.get(i);
                    if (!info.isOwner() && info.getMessageState() == 1024) {
                        firstUnreadIndex = info.getIndex();
                        unreadNum++;
                    }
                }
                Pair<Integer, Integer> counts = new Pair<>(firstUnreadIndex, unreadNum);
                int unreadIndex = counts.first;
                int unreadCount = counts.second;
                // This count covers this page only. The unreadCount field may raise it further
                // down.
                this.host.showInitialMessages(messageInfos, chatMessages, unreadCount);

                int size = messageInfos.size();
                MessageInfo last = null;
                boolean loadNext = false;
                if (size > 0) {
                    last = messageInfos.get(size - 1);

                    // A trailing message in state 1792 is skipped
                    if (last.getMessageState() == 1792) {
                        if (size > 1) {
                            last = messageInfos.get(size - 2);
                        } else {
                            last = null;
                        }
                    }

                    int historyIndex = this.loadedIndex;

                    if (last != null) {
                        // Jumps only when loadedIndex is at least 0, more than 9 behind the last
                        // message and less than 999 behind. With last index 100, loadedIndex 0 to
                        // 90 qualifies.
                        loadNext = (historyIndex >= 0)
                                && (historyIndex < (last.getIndex() - 9))
                                && ((last.getIndex() - historyIndex) < 999);
                    } else {
                        loadNext = false;
                    }
                }

                boolean loading = false;
                // Uses the field, not the local count. Above 18 unread (one page), up to 999 of the
                // latest messages are loaded, and this page is not marked read here.
                if (this.unreadCount > 18) {
                    loading = true;

                    IMManager ime = IMManager.InstanceHolder.getInstance();
                    int type = this.host.chatType.code;
                    long id = this.host.targetId;
                    // The callback keeps this page, so MergeUnreadTask can remove its messages
                    // from the fetched ones.
                    UnreadLoadCallback unreadCallback = new UnreadLoadCallback(this, messageInfos);
                    // The latest unread messages, at most 999, are loaded as one page.
                    ime.loadMessages(type, id, -1, Math.min(this.unreadCount, 999), unreadCallback);
                }

                // Takes the larger of this page's count and the field's count.
                if (unreadCount <= this.unreadCount) {
                    unreadCount = this.unreadCount;
                }
                // A jump to loadedIndex takes precedence over the unread tip. The tip needs more
                // than 9 unread messages.
                if (loadNext) {
                    this.host.jumpToIndex(this.loadedIndex);
                } else if (unreadCount > 9) {
                    this.unreadIndex = unreadIndex;
                    this.host.showUnreadTip(this.unreadIndex, unreadCount);
                }

                if (!loading) {
                    this.notifyMessagesChanged(messageInfos);
                }
            } else {
                // An empty first page reports zero unread.
                this.host.showInitialMessages(messageInfos, chatMessages, 0);
            }
        } else {
            // Later pages are only shown, with no unread handling.
            this.host.showMessages(chatMessages);
        }

        // Cleared after every page, empty or not.
        this.firstLoad = false;
    }

    /**
     * For each of the first size infos, appends an optional time divider and then the message, and
     * returns the same list. Messages in state 1792 get no divider. size must not exceed
     * messageInfos.size().
     */
    public final List<ChatMessage> convertMessages(List<ChatMessage> chatMessages, List<MessageInfo> messageInfos, int size) {
        ChatMessage message;
        ChatMessage divider;
        for (int i = 0; i < size; ++i) {
            MessageInfo info = messageInfos.get(i);

            message = new ChatMessage(info);

            if (info.getMessageState() != 1792) {
                divider = this.itemFactory.createDivider(info);
                if (divider != null) {
                    chatMessages.add(divider);
                }
            }

            chatMessages.add(message);
        }
        return chatMessages;
    }

    /**
     * Marks the messages read in a background-priority task. A null or empty list is skipped.
     */
    final void notifyMessagesChanged(List<MessageInfo> messageInfoList) {
        if (messageInfoList != null && !messageInfoList.isEmpty()) {
            TaskExecutor.execute(new MarkReadTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, messageInfoList));
        }
    }
}
