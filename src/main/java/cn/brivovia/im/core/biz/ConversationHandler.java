package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.base.ConversationListener;
import cn.brivovia.im.core.base.ConversationUpdateListener;
import cn.brivovia.im.core.base.SessionListener;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.im.core.model.conversation.ConversationModel;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the conversation list: each message sent or received updates its conversation (last
 * message, time, unread count), the list is stored through the database events and every change
 * is told to the update listeners on the UI thread.
 */
public final class ConversationHandler {

    public final String tag = "ConversationHandler";

    private final EventHost host;

    private final List<ConversationInfo> conversations = new ArrayList<ConversationInfo>();

    private final CopyOnWriteArrayList<ConversationUpdateListener> updateListeners =
            new CopyOnWriteArrayList<ConversationUpdateListener>();

    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    private boolean loaded;

    /** The conversation open on screen, whose messages do not count as unread. */
    private int currentBizType;

    private long currentTargetId;

    ConversationHandler(EventHost host) {
        this.host = host;
    }

    public synchronized void reset() {
        conversations.clear();
        conversations.addAll(ConversationModel.ConversationModelHolder.getInstance().loadConversations(Configuration.myUid));
        loaded = true;
        notifyChanged();
    }

    private synchronized void ensureLoaded() {
        if (!loaded) {
            reset();
        }
    }

    public void addConversationUpdateListener(ConversationUpdateListener listener) {
        updateListeners.addIfAbsent(listener);
        notifyChanged();
    }

    public void removeConversationUpdateListener(ConversationUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public synchronized void setCurrentChat(int bizType, long targetId) {
        currentBizType = bizType;
        currentTargetId = targetId;
    }

    public synchronized ConversationInfo findConversation(int bizType, long targetId) {
        ensureLoaded();
        for (ConversationInfo info : conversations) {
            if (info.getBizType() == bizType && info.getTargetId() == targetId) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds or replaces the conversation and stores it.
     *
     * @param withIcon also store its icon url and title
     */
    public synchronized void saveConversation(ConversationInfo info, boolean withIcon) {
        ConversationInfo old = findConversation(info.getBizType(), info.getTargetId());
        if (old == null) {
            conversations.add(info);
        } else if (old != info) {
            conversations.set(conversations.indexOf(old), info);
        }
        host.postEvent(withIcon ? 21 : 20, EventParams.obtain().setConversation(new ConversationInfo(info)));
        notifyChanged();
    }

    public synchronized void clearConversations() {
        conversations.clear();
        loaded = false;
        notifyChanged();
    }

    /**
     * A copy of the list, newest first.
     */
    public synchronized ConversationList getConversationList() {
        ensureLoaded();
        return new ConversationList(new ArrayList<ConversationInfo>(conversations), null);
    }

    private void notifyChanged() {
        if (updateListeners.isEmpty()) {
            return;
        }
        final ConversationList list;
        synchronized (this) {
            list = new ConversationList(new ArrayList<ConversationInfo>(conversations), null);
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConversationUpdateListener l : updateListeners) {
                    l.onConversationChanged(list);
                }
            }
        });
    }

    private void notifyListener(final ConversationListener listener, final int bizType, final long targetId) {
        if (listener == null) {
            return;
        }
        final ConversationInfo info = findConversation(bizType, targetId);
        final ConversationInfo copy = info != null ? new ConversationInfo(info) : null;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConversationUpdated(bizType, targetId, copy);
            }
        });
    }

    /**
     * Puts a message into its conversation as the last message.
     */
    /** The last message of conversations that show a draft instead, by "bizType:targetId". */
    private final java.util.HashMap<String, String[]> beforeDraft = new java.util.HashMap<String, String[]>();

    /** Shows a chat's draft on its conversation, or its last message again when the draft is gone. */
    synchronized void setDraft(MessageInfo draft) {
        ConversationInfo info = findConversation(draft.getBizType(), draft.getTargetId());
        if (info == null) {
            return;
        }
        String key = draft.getBizType() + ":" + draft.getTargetId();
        boolean empty = draft.getContent() == null || draft.getContent().length() == 0;
        if (!empty) {
            if (info.getMessageState() != 1792) {
                beforeDraft.put(key, new String[]{info.getMessageContent(), String.valueOf(info.getMessageState())});
            }
            info.setMessageContent(draft.getContent());
            info.setMessageState(1792);
        } else if (info.getMessageState() == 1792) {
            String[] last = beforeDraft.remove(key);
            info.setMessageContent(last != null ? last[0] : null);
            info.setMessageState(last != null ? Integer.parseInt(last[1]) : 0);
        } else {
            return;
        }
        saveConversation(info, false);
    }

    private synchronized void applyMessage(MessageInfo message, boolean countUnread) {
        ConversationInfo info = findConversation(message.getBizType(), message.getTargetId());
        if (info == null) {
            info = new ConversationInfo();
            info.setBizType(message.getBizType());
            info.setTargetId(message.getTargetId());
        }
        info.setMessageIndex(message.getIndex());
        info.setMessageUid(message.getUid());
        info.setMessageNickname(message.getNickname());
        info.setMessageTitle(message.getTitle());
        info.setMessageContent(message.getContent());
        info.setMessageFlag(message.getFlags());
        beforeDraft.remove(message.getBizType() + ":" + message.getTargetId());
        info.setTimestamp(message.getTimestamp() > 0 ? message.getTimestamp() : System.currentTimeMillis());
        boolean current = message.getBizType() == currentBizType && message.getTargetId() == currentTargetId;
        if (countUnread && !message.isOwner() && !current) {
            info.setUnreadCount(info.getUnreadCount() + 1);
        }
        saveConversation(info, false);
    }

    boolean handleTransition(int event, EventParams params) {
        switch (event) {
            case 7: // add a conversation listener
            case 15: // find a conversation
                notifyListener(params.getConversationListener(), params.getBizType(), params.getTargetId());
                return true;
            case 8: { // a message was sent or received
                MessageInfo message = params.getMessageInfo();
                if (message != null && message.getMessageState() != 1792) {
                    applyMessage(message, !message.isOwner());
                }
                return true;
            }
            case 10: { // a list of messages was received
                List<MessageInfo> messages = params.getMessageList();
                if (messages != null) {
                    for (MessageInfo message : messages) {
                        applyMessage(message, true);
                    }
                }
                return true;
            }
            case 11: { // the last message changed (a message was removed)
                MessageInfo message = params.getMessageInfo();
                if (message != null) {
                    applyMessage(message, false);
                }
                return true;
            }
            case 9: { // the state of a message changed
                synchronized (this) {
                    ConversationInfo info = findConversation(params.getBizType(), params.getTargetId());
                    if (info != null && info.getMessageIndex() == params.getMessageIndex()) {
                        info.setMessageState(params.getState());
                        saveConversation(info, false);
                    }
                }
                return true;
            }
            case 12: { // the conversation's messages were cleared
                int bizType = params.getBizType();
                long targetId = params.getTargetId();
                synchronized (this) {
                    ConversationInfo info = findConversation(bizType, targetId);
                    if (info != null) {
                        info.setMessageContent("");
                        info.setMessageIndex(-1);
                        info.setUnreadCount(0);
                        host.postEvent(32, EventParams.obtain().setBizType(bizType).setTargetId(targetId));
                        notifyChanged();
                    }
                }
                final SessionListener listener = params.getSessionListener();
                if (listener != null) {
                    listener.onSessionEvent(bizType, targetId);
                }
                return true;
            }
            case 16: { // set the unread count
                synchronized (this) {
                    ConversationInfo info = findConversation(params.getBizType(), params.getTargetId());
                    if (info != null) {
                        info.setUnreadCount(params.getUnreadCount());
                        host.postEvent(33, EventParams.obtain().setBizType(params.getBizType())
                                .setTargetId(params.getTargetId()).setUnreadCount(params.getUnreadCount()));
                        notifyChanged();
                    }
                }
                return true;
            }
            case 18: { // set the conversation's flags
                synchronized (this) {
                    ConversationInfo info = findConversation(params.getBizType(), params.getTargetId());
                    if (info != null) {
                        info.setFlags((int) params.getFlags());
                        host.postEvent(36, EventParams.obtain().setBizType(params.getBizType())
                                .setTargetId(params.getTargetId()).setFlags(params.getFlags()));
                        notifyChanged();
                    }
                }
                return true;
            }
            case 19: { // remove the conversation
                synchronized (this) {
                    ConversationInfo info = findConversation(params.getBizType(), params.getTargetId());
                    if (info != null) {
                        conversations.remove(info);
                        notifyChanged();
                    }
                    host.postEvent(30, EventParams.obtain().setBizType(params.getBizType())
                            .setTargetId(params.getTargetId()));
                }
                return true;
            }
            default:
                LogProxy.w(tag, "unhandled event " + event);
                return false;
        }
    }
}
