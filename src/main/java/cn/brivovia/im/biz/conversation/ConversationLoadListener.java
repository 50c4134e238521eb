/*
 * Receives the loaded conversation list and stores it in the manager, clearing the loading state.
 * It then recomputes block flags, points the assembled cache at the list, and asks for unread
 * counts to reload.
 */
package cn.brivovia.im.biz.conversation;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.core.base.ConversationUpdateListener;
import cn.brivovia.im.core.model.conversation.ConversationList;

public final class ConversationLoadListener implements ConversationUpdateListener {

    final ConversationManager manager;

    public ConversationLoadListener(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onConversationChanged(ConversationList source) {
        this.manager.loading = false;
        this.manager.conversations = source;
        // Flags are refreshed before setSourceList, so the cache's immediate rebuild already sees
        // them.
        this.manager.refreshAll();
        this.manager.conversationCache.setSourceList(source);
        Framework.getInstance().getNavigator().sendMessageSync("unread_count_reload");
    }
}
