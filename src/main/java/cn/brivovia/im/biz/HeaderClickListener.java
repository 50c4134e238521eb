/*
 * Forwards toolbar clicks to the IMFragmentWrapper that installs it in initHeaderBar. Back runs
 * goBack, both right-side options share onRightOptionClick, and title clicks reach the static
 * onTitleClicked hook.
 */
package cn.brivovia.im.biz;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class HeaderClickListener extends ToolBarClickAdapter {
    final IMFragmentWrapper wrapper;

    HeaderClickListener(IMFragmentWrapper iMFragmentWrapper) {
        this.wrapper = iMFragmentWrapper;
    }

    @Override
    public final void onBackClick() {
        this.wrapper.goBack();
    }

    @Override
    public final void onOptionTextRightClick() {
        this.wrapper.onRightOptionClick();
    }

    @Override
    public final void onOptionIconRightClick() {
        this.wrapper.onRightOptionClick();
    }

    @Override
    public final void onTitleClick() {
        IMFragmentWrapper.onTitleClicked();
    }
}
