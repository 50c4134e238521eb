package cn.brivovia.star.tribe;

import android.support.v4.widget.NestedScrollView;

import cn.brivovia.library.util.ToastUtil;

final class StarWebKeyboardHideListener implements NestedScrollView.b_2 {

    final StarWebFragment fragment;

    StarWebKeyboardHideListener(StarWebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the soft keyboard on every callback from the scroll view, using that view's window
     * token.
     */
    @Override
    public final void a(NestedScrollView external) {
        StarWebFragment starWebFragment = this.fragment;
        ToastUtil.hideSoftKeyboard(starWebFragment.getContext(), starWebFragment.nestedScrollView.getWindowToken());
    }

}
