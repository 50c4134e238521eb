/*
 * ConversationInfoCallback creates and attaches this listener only after it has set the switch
 * from the stored mute flag, so that setChecked call does not reach setMute through this instance.
 */
package cn.brivovia.im.biz.group.fragment;

import android.widget.CompoundButton;

/**
 * Forwards every switch change to BaseGroupInfoFragment.setMute with the new checked state.
 */
final class MuteCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ConversationInfoCallback owner;

    MuteCheckedChangeListener(ConversationInfoCallback conversationInfoCallback) { this.owner = conversationInfoCallback; }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BaseGroupInfoFragment.setMute(this.owner.owner, isChecked);
    }
}
