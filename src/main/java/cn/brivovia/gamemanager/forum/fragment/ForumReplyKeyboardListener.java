package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * Keyboard state handler for the reply screen. i == -1 and i == -2 take the branches below, and
 * other values only update keyboardOffset.
 */
final class ForumReplyKeyboardListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
    final ForumReplyFragment fragment;

    ForumReplyKeyboardListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onKeyboardStateChanged(int i, int i2) {
        fragment.keyboardOffset = fragment.contentView.getHeight() - i2;
        if (-1 == i) {
            // Resizes only when the height changed, so repeated events with the same height cause
            // no extra layout pass.
            if (fragment.keyboardHeight != i2) {
                fragment.keyboardHeight = i2;
                // Posted before the show-panel runnable with the same delay, so resizing runs
                // first.
                fragment.container.postDelayed(new ForumReplyLayoutRunnable(this), 1);
            }
            fragment.container.postDelayed(new ForumReplyShowPanelRunnable(this), 1);
        } else if (-2 == i) {
            // Restoring waits 100 ms, later than the other two posts.
            fragment.container.postDelayed(new ForumReplyRestoreRunnable(this), 100);
        }
    }
}
