/*
 * Forwards toolbar clicks to the view-pager wrapper's header handlers: back and title each have
 * their own handler, while the more button, the right option text and the right option icon all
 * share one right-button handler.
 */
package cn.brivovia.framework.adapter;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class HeaderClickListener extends ToolBarClickAdapter {
    final BaseViewPagerFragmentWrapper viewPagerWrapper;

    HeaderClickListener(BaseViewPagerFragmentWrapper viewPagerFragmentWrapper) {
        this.viewPagerWrapper = viewPagerFragmentWrapper;
    }

    @Override
    public final void onBackClick() {
        this.viewPagerWrapper.onHeaderBackClick();
    }

    @Override
    public final void onTitleClick() {
        this.viewPagerWrapper.onHeaderTitleClick();
    }

    @Override
    public final void onMoreClick() {
        this.viewPagerWrapper.onHeaderRightBtnClick();
    }

    /**
     * Same target as onMoreClick, so the wrapper cannot tell these three clicks apart.
     */
    @Override
    public final void onOptionTextRightClick() {
        this.viewPagerWrapper.onHeaderRightBtnClick();
    }

    @Override
    public final void onOptionIconRightClick() {
        this.viewPagerWrapper.onHeaderRightBtnClick();
    }
}
