/*
 * Forwards keyboard show and hide events to a LayoutChangeRunnable posted on the fragment's
 * emotionSelector view. The layout changes therefore run later, through that view's message queue,
 * rather than inside this callback.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

final class InputMethodListener implements InputMethodRelativeLayout.OnKeyboardStateChangeListener {

    final PostsDetailFragment fragment;

    InputMethodListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onKeyboardStateChanged(int direction, int distance) {
        fragment.emotionSelector.post(
                new LayoutChangeRunnable(this, direction, distance));
    }

}
