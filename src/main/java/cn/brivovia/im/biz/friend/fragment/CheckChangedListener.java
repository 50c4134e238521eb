/*
 * Forwards each check change of a compound button to the fragment's setNoDisturb, and skips it
 * while the fragment's suppressCheckEvent flag is true.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.widget.CompoundButton;

final class CheckChangedListener implements CompoundButton.OnCheckedChangeListener {
    final ChatFriendDetailFragment fragment;

    CheckChangedListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (!this.fragment.suppressCheckEvent) {
            this.fragment.setNoDisturb(z);
        }
    }
}
