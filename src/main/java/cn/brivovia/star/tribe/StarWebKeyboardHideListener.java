/*
 * Scroll listener that hides the soft keyboard on every scroll of the fragment's nested scroll
 * view, using that view's window token; the scroll offsets are ignored.
 */
package cn.brivovia.star.tribe;

import android.support.v4.widget.NestedScrollView;

import cn.brivovia.library.util.ToastUtil;

final class StarWebKeyboardHideListener implements NestedScrollView.OnScrollChangeListener {

    final StarWebFragment fragment;

    StarWebKeyboardHideListener(StarWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int x, int y, int oldX, int oldY) {
        StarWebFragment starWebFragment = this.fragment;
        ToastUtil.hideSoftKeyboard(starWebFragment.getContext(), starWebFragment.nestedScrollView.getWindowToken());
    }

}
