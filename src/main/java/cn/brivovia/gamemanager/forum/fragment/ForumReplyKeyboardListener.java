/*
 * Turns keyboard show and hide events from the input layout into delayed runnables posted on the
 * reply fragment's container.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * Keyboard state handler for the reply screen. KEYBOARD_SHOWN and KEYBOARD_HIDDEN take the
 * branches below, and other values only update keyboardOffset.
 */
final class ForumReplyKeyboardListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
    final ForumReplyFragment fragment;

    ForumReplyKeyboardListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int keyboardHeight) {
        // Offset is the content height left above the keyboard, e.g. 1800 - 700 = 1100; it is
        // updated for every state, before any branch.
        fragment.keyboardOffset = fragment.contentView.getHeight() - keyboardHeight;
        if (InputMethodRelativeLayout.KEYBOARD_SHOWN == state) {
            // The resize runnable is posted only when the height differs from the stored one, so
            // repeated show events with the same height skip the relayout.
            if (fragment.keyboardHeight != keyboardHeight) {
                fragment.keyboardHeight = keyboardHeight;
                fragment.container.postDelayed(new ForumReplyLayoutRunnable(this), 1);
            }
            fragment.container.postDelayed(new ForumReplyShowPanelRunnable(this), 1);
        } else if (InputMethodRelativeLayout.KEYBOARD_HIDDEN == state) {
            // Restore waits 100 ms, longer than the 1 ms delay of the show posts.
            fragment.container.postDelayed(new ForumReplyRestoreRunnable(this), 100);
        }
    }
}
