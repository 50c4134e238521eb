/*
 * Turns keyboard show and hide events from an InputMethodRelativeLayout into work posted to the
 * fragment's content view. It stores the space left above the keyboard and the last keyboard
 * height on the fragment, then queues a resize, content-display or update runnable.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

final class ForumEditKeyboardListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
    final ForumEditFragment fragment;

    ForumEditKeyboardListener(ForumEditFragment forumeditfragment) {
        fragment = forumeditfragment;
    }

    @Override
    public final void onKeyboardStateChanged(int state, int keyboardHeight) {
        // A fragment with no activity is not attached, so the event is dropped before any fragment
        // field is touched.
        if (fragment.getActivity() == null) {
            return;
        }
        // This is computed for every state, hidden included. For example, a root 1800 px tall with
        // a 700 px keyboard gives 1100.
        fragment.remainHeight = fragment.rootLayout.getHeight() - keyboardHeight;
        if (InputMethodRelativeLayout.KEYBOARD_SHOWN == state) {
            // The resize runs only when keyboardHeight differs from the stored height. Content is
            // shown on every KEYBOARD_SHOWN event.
            if (fragment.keyboardHeight != keyboardHeight) {
                fragment.keyboardHeight = keyboardHeight;
                fragment.contentView.post(new KeyboardResizeRunnable(this));
            }
            fragment.contentView.post(new ShowContentRunnable(this));
        } else
        if (InputMethodRelativeLayout.KEYBOARD_HIDDEN == state) {
            // A hidden keyboard only queues the update task; no resize or content runnable is
            // posted.
            fragment.contentView.post(new ForumEditUpdateTask(this));
            return;
        }
    }
}
