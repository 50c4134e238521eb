/*
 * Applies one keyboard state change to the fragment's layout. When the keyboard is shown, it
 * records the keyboard height and, if a position was cached, scrolls the post list. When it is
 * hidden, it removes the keyboard padding; unless the emotion panel is visible, it also hides that
 * panel and refreshes the state view.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

/**
 * KEYBOARD_SHOWN carries a height and resizes padding and the emotion panel. KEYBOARD_HIDDEN hides
 * the padding.
 */
final class LayoutChangeRunnable implements Runnable {

    final int keyboardState;

    final int keyboardHeight;

    final InputMethodListener listener;

    LayoutChangeRunnable(InputMethodListener argListener, int action, int actionParam) {
        listener = argListener;
        keyboardState = action;
        keyboardHeight = actionParam;
    }

    @Override
    public void run() {
        if (InputMethodRelativeLayout.KEYBOARD_SHOWN == keyboardState) {

            // The height fields are updated only when the height changes, so repeated events with
            // the same height leave the views alone.
            if (listener.fragment.topOffset != keyboardHeight) {
                listener.fragment.topOffset = keyboardHeight;
                listener.fragment.keyboardPadding.setMinimumHeight(listener.fragment.topOffset);
                listener.fragment.emotionSelector.setMinimumHeight(listener.fragment.topOffset);
                listener.fragment.emotionSelector.setKeyboardHeight(listener.fragment.topOffset);
            }

            // positionCache is one-shot: it is cleared after the scroll, so later keyboard events
            // do not scroll again.
            if (listener.fragment.positionCache != null) {
                // The distance is positionCache[1], minus the input area above the keyboard, plus
                // the send bar, the keyboard height and three quarters of loadingView, animated
                // over 100 ms. Example: cache 800, input 1200, keyboard 600, send bar 100 and
                // loading 80 give 800-600+100+600+60 = 960.
                listener.fragment.postsListView.listView.smoothScrollBy(listener.fragment.positionCache[1] -
                        (listener.fragment.inputLayout.getHeight() - listener.fragment.topOffset) + listener.fragment.bottomSendLayout.getHeight() + listener.fragment.topOffset + listener.fragment.loadingView.getHeight() / 4 * 3, 100);
                listener.fragment.positionCache = null;
            }

        } else if (InputMethodRelativeLayout.KEYBOARD_HIDDEN == keyboardState) {
            if (listener.fragment.emotionSelector.getVisibility() == View.VISIBLE) {
                listener.fragment.keyboardPadding.setVisibility(View.GONE);
                listener.fragment.emotionSelector.setVisibility(View.VISIBLE);
            } else {
                listener.fragment.emotionSelector.setVisibility(View.GONE);
                listener.fragment.keyboardPadding.setVisibility(View.GONE);
                listener.fragment.refreshStateView();

            }
        }

    }

}
