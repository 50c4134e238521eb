/*
 * Flips topChatToggle on each click. Any change listener set on the toggle then receives the new
 * state.
 */
package cn.brivovia.im.biz.friend.fragment;

import android.view.View;

final class ToggleCheckListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    ToggleCheckListener(ChatFriendDetailFragment chatFriendDetailFragment) {
        this.fragment = chatFriendDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.topChatToggle.setChecked(!this.fragment.topChatToggle.isChecked());
    }
}
