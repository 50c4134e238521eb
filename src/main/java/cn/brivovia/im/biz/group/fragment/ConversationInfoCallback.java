/*
 * Receives the group conversation's info and stores it on the owning fragment. It sets the mute
 * switch from the conversation's flag 4, then enables the switch and attaches its change listener.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.im.core.base.ConversationListener;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

final class ConversationInfoCallback implements ConversationListener {
    final BaseGroupInfoFragment owner;

    ConversationInfoCallback(BaseGroupInfoFragment baseGroupInfoFragment) { this.owner = baseGroupInfoFragment; }

    @Override
    public final void onConversationUpdated(int bizType, long targetId, ConversationInfo conversationInfo) {
        this.owner.conversationInfo = conversationInfo;
        // A null info leaves the switch's checked state untouched, but the switch is still
        // enabled.
        if (conversationInfo != null) {
            this.owner.muteSwitch.setChecked(conversationInfo.hasFlag(4));
        }
        this.owner.muteSwitch.setEnabled(true);
        this.owner.muteSwitch.setOnCheckedChangeListener(new MuteCheckedChangeListener(this));
    }
}
