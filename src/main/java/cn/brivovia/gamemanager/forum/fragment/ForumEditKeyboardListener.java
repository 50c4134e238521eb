package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * Keeps fragment.remainHeight, keyboardHeight and content layout in step with keyboard events.
 */
final class ForumEditKeyboardListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {
    final ForumEditFragment fragment;

    ForumEditKeyboardListener(ForumEditFragment forumeditfragment) {
        fragment = forumeditfragment;
    }

    @Override
    public final void onKeyboardStateChanged(int i, int j) {
        // Events arriving after the fragment is detached are dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.remainHeight = fragment.rootLayout.getHeight() - j;
        if (-1 == i) {
            // The resize runs only when j differs from the stored height. Content is shown on
            // every -1 event.
            if (fragment.keyboardHeight != j) {
                fragment.keyboardHeight = j;
                fragment.contentView.post(new KeyboardResizeRunnable(this));
            }
            fragment.contentView.post(new ShowContentRunnable(this));
        } else
        if (-2 == i) {
            fragment.contentView.post(new ForumEditUpdateTask(this));
            return;
        }
    }
}
