/*
 * Holds the raw conversation list and an assembled per-type cache built over it, and keeps both in
 * step with block state, follow changes and remark changes. The raw list is assigned from outside,
 * by the load listener. The refresh and purge methods walk and change it under lock, while title
 * and icon edits reach the cache through getByKey. Follow notifications force a rebuild by firing
 * notifyChanged on the raw list. Remark notifications rewrite titles or message nicknames in
 * matching conversations.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.im.biz.conversation.assembler.AssemblerConversation;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.biz.block.BlockManager;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationList;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConversationManager implements NotificationListener {
    /**
     * These are the type codes the cache is built with, and also the positions given to empty
     * fallback lists. Assembler chats are not among them.
     */
    public static final int[] BIZ_TYPES = new int[]{ChatTypes.ChatType.GroupChat.code, ChatTypes.ChatType.SingleChat.code, ChatTypes.ChatType.OfficialChat.code, ChatTypes.ChatType.PublicAccount.code};
    private BlockManager blockManager;
    public ConversationList conversations;
    public AssembledConversationList conversationCache;
    /**
     * Guards the raw list in the methods that walk it here and in GuildConversationListener.
     */
    public final Object lock = new Object();
    public boolean loading = false;
    /** Receives the conversations of the signed-in account while IM runs. */
    public ConversationLoadListener loadListener;
    /**
     * Assemblers keyed by id, copied into each new cache by initCache.
     */
    public SparseArray<ConversationSource> filters = new SparseArray<ConversationSource>(2);
    public SparseBooleanArray bizTypeFlags = new SparseBooleanArray(2);

    public ConversationManager(Context context) {
        // Single chats with users the account does not follow are folded into one entry (id 1).
        filters.put(1, new AssemblerConversation());
        // Runs after the filter is added, so the assembler is registered in the first cache.
        this.initCache();
        this.blockManager = BlockManager.getInstance(context);
        Navigator navigator = Framework.getInstance().getNavigator();
        navigator.registerNotification("sns_relationship_follow_list_inited", this);
        navigator.registerNotification("sns_relationship_follow_user_state_change", this);
        navigator.registerNotification("base_biz_user_remark_changed", this);
    }

    public final void initCache() {
        // A new cache starts with no source and only fills once setSourceList is called, as the
        // load listener does.
        conversationCache = new AssembledConversationList(BIZ_TYPES);
        for (int i = 0; i < filters.size(); i++) {
            conversationCache.registerAssembler(filters.keyAt(i), filters.valueAt(i));
        }
    }

    public final void setBizTypeFlag(int bizCode, boolean active) {
        bizTypeFlags.put(bizCode, active);
    }

    public final void updateConversation(ConversationInfo conversation) {
        this.updateTitleAndIcon(conversation.getBizType(), conversation.getTargetId(), conversation.getMessageTitle(), conversation.getIconUrl());
    }

    public final void updateTitleAndIcon(int bizType, long targetId, String messageTitle, String iconUrl) {
        if (this.conversationCache != null) {
            // Only conversations already in the cache are edited; an unknown type and id pair is
            // ignored.
            ConversationInfo conversation = this.conversationCache.getByKey(bizType, targetId);
            if (conversation != null) {
                conversation.setMessageTitle(messageTitle);
                conversation.setIconUrl(iconUrl);
                this.conversationCache.updateConversation(conversation);
            }
        }
    }

    public final ConversationList getConversationList(int bizCode) {
        ConversationList result = this.conversationCache.getPresenter(bizCode);
        // An unknown code gets a new empty list rather than null, so callers can bind the result
        // directly.
        return result != null ? result : ConversationList.createEmpty(BIZ_TYPES);
    }

    public final void refreshAll() {
        synchronized (lock) {
            if (this.conversations != null) {
                Iterator<ConversationInfo> it = conversations.iterator();
                while (it.hasNext()) {
                    ConversationInfo conversationInfo = it.next();
                    // Flag 2 is recomputed for every entry before a single notifyChanged, so
                    // listeners rebuild once instead of once per item.
                    updateBlockFlag(conversationInfo);
                }

                conversations.notifyChanged();
            }
        }
    }

    // Flag 2 marks conversations whose target is blocked
    private void updateBlockFlag(ConversationInfo conversationInfo) {
        ChatTypes.ChatType type = ChatTypes.ChatType.fromCode(conversationInfo.getBizType());
        if (this.blockManager.isBlocked(type, conversationInfo.getTargetId())) {
            conversationInfo.addFlag(2);
        } else {
            conversationInfo.removeFlag(2);
        }
    }

    public final void refreshConversation(int bizType, long targetId) {
        synchronized (lock) {
            if (this.conversations != null) {
                // Stops at the first match, then hands just that entry to the raw list's
                // updateConversation.
                for (ConversationInfo conversation : conversations) {
                    if (conversation.getBizType() == bizType && conversation.getTargetId() == targetId) {
                        updateBlockFlag(conversation);
                        this.conversations.updateConversation(conversation);
                        break;
                    }
                }
            }
        }
    }

    public final void purgeMarkedConversations() {
        synchronized (this.lock) {
            if (this.conversations != null && this.conversations.size() > 0) {
                // Matches are collected first and removed in a second loop, so the list is not
                // changed while the for-each walks it.
                ArrayList<ConversationInfo> deleteList = new ArrayList<ConversationInfo>();
                for (ConversationInfo conversation : this.conversations) {
                    // An entry with flag 8 or flag 16 is purged. Flag 16 is the one
                    // GuildConversationListener looks up as the guild conversation.
                    if (conversation.hasFlag(8) || conversation.hasFlag(16)) {
                        deleteList.add(conversation);
                    }
                }

                for (ConversationInfo conversation : deleteList) {
                    IMManager.InstanceHolder.getInstance().removeConversation(conversation);
                }
            }
        }
    }

    @Override
    public final void onNotify(Notification2 notification) {
        // Either follow notification takes the else branch and triggers a rebuild. Any other id
        // reaches the remark handling, which ignores everything but the remark id.
        if (!("sns_relationship_follow_list_inited".equals(notification.id) || "sns_relationship_follow_user_state_change".equals(notification.id))) {
            if ("base_biz_user_remark_changed".equals(notification.id)) {
                long targetUcid = notification.bundle.getLong("targetUcid", 0);
                String remark = notification.bundle.getString("remark");
                String nickname = notification.bundle.getString("nick_name");

                // A remark wins over the nickname: remark "Bob" with nickname "bob99" gives "Bob",
                // and an empty remark falls back to the nickname.
                String displayName = TextUtils.isEmpty(remark) ? nickname : remark;
                // A missing target id (read as 0), an empty name or a list not yet loaded makes
                // this a no-op.
                if (targetUcid > 0 && !TextUtils.isEmpty(displayName) && conversations != null) {
                    for (ConversationInfo conversationInfo : conversations) {
                        // Single chats match on the target id and get a new title. Group chats
                        // match on getMessageUid and get a new message nickname only.
                        if (conversationInfo.getBizType() == ChatTypes.ChatType.SingleChat.code) {
                            if (conversationInfo.getTargetId() == targetUcid) {
                                conversationInfo.setMessageTitle(displayName);
                                // Pushes this entry's title and icon into the matching cache
                                // entry. For group chats the title is unchanged, but the cache
                                // still receives an update.
                                updateConversation(conversationInfo);
                            }
                        } else if (conversationInfo.getBizType() == ChatTypes.ChatType.GroupChat.code) {
                            if (conversationInfo.getMessageUid() == targetUcid) {
                                conversationInfo.setMessageNickname(displayName);
                                updateConversation(conversationInfo);
                            }
                        }
                    }
                }
            }
        } else {
            StatLogger.log("Receive notification [%s], let assembled conversation list rebuild now!", notification.id);
            if (this.conversations != null) {
                // Fired on the raw list so whatever listens to it rebuilds from scratch; after a
                // load, that listener is the cache.
                this.conversations.notifyChanged();
            } else {
                StatLogger.log("Source list is not ready, abort refreshing");
            }
        }
    }
}
