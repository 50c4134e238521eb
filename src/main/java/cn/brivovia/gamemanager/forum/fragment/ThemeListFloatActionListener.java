/*
 * Passes float action events to the theme list: a show event calls showFloatButton, and a hide
 * event sets the float button layout's state with false, true, false.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.library.uilib.adapter.floataction.FloatActionListener;

/**
 * {@link FloatActionListener} for {@link ThemeListFragment}
 */
final class ThemeListFloatActionListener implements FloatActionListener {
    final ThemeListFragment fragment;

    ThemeListFloatActionListener(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow() {
        fragment.showFloatButton();
    }

    @Override
    public final void onHide() {
        fragment.floatButtonLayout.setState(false, true, false);
    }

}
