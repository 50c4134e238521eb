/*
 * Stores the conversation delivered for the fragment, sets topChatToggle from flag 4, and then
 * enables the toggle and attaches a listener that sends later user changes to
 * updateConversationFlag.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.widget.CompoundButton;

import cn.brivovia.im.core.base.ConversationListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class ConversationInfoListener implements ConversationListener {
    final ChatFriendDetailFragment fragment;

    ConversationInfoListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onConversationUpdated(int i, long j, ConversationInfo conversationInfo) {
        this.fragment.conversation = conversationInfo;
        if (this.fragment.conversation != null) {
            // setChecked runs before this call's listener is attached. On a later update, though,
            // the listener from the previous call is still set, and it fires if the checked state
            // changes. A null conversation leaves the checked state unchanged but still enables
            // the toggle.
            this.fragment.topChatToggle.setChecked(this.fragment.conversation.hasFlag(4));
        }
        this.fragment.topChatToggle.setEnabled(true);
        this.fragment.topChatToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                ConversationInfoListener.this.fragment.updateConversationFlag(z);
            }
        });
    }
}
