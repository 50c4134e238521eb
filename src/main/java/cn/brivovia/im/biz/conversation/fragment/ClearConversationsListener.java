/*
 * Confirmation callback for clearing an aggregate list: it records a stat, removes every
 * conversation the fragment holds through IMManager, then hides the fragment's header.
 */
package cn.brivovia.im.biz.conversation.fragment;

import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * 删除所有会话监听器
 */
final class ClearConversationsListener implements MessageBoxDialog.ConfirmListener {
    final AssembledConversationListFragment fragment;

    ClearConversationsListener(AssembledConversationListFragment assembledConversationListFragment) {
        this.fragment = assembledConversationListFragment;
    }

    @Override
    public final void onConfirm(boolean alwaysAgree) {
        StatAggregator.getInstance().addStat("btn_empty", this.fragment.referSource);
        if (this.fragment.conversations != null) {
            // Iterates over a copy so that removals reaching the live list cannot disturb the
            // loop.
            for (ConversationInfo entity : new java.util.ArrayList<ConversationInfo>(this.fragment.conversations)) {
                IMManager.InstanceHolder.getInstance().removeConversation(entity);
            }
            // Skipped, like the removals, when the fragment never bound a list.
            AssembledConversationListFragment.hideHeader(this.fragment);
        }
    }

    @Override
    public final void onCancel(boolean cancelWithCheckBoxChecked) {
    }
}
