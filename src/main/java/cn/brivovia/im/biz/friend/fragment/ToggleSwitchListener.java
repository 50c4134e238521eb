/*
 * Flips noDisturbToggle on click unless suppressCheckEvent is true. The toggle's change listener,
 * if one is set, then receives the new value.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.view.View;

final class ToggleSwitchListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    ToggleSwitchListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        if (!this.fragment.suppressCheckEvent) {
            this.fragment.noDisturbToggle.setChecked(!this.fragment.noDisturbToggle.isChecked());
        }
    }
}
