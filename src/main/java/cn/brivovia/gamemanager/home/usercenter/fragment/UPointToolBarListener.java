/*
 * Routes toolbar events to the recharge page: back goes to onBackPressed, close pops the current
 * fragment, and a title click scrolls the web view to the top only when the page reports it can.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

final class UPointToolBarListener extends ToolBarClickAdapter {

    final UPointReChargePage page;

    UPointToolBarListener(UPointReChargePage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        page.onBackPressed();
    }

    @Override
    public final void onCloseClick() {
        page.popCurrentFragment();
    }

    @Override
    public final void onTitleClick() {
        if (page.canScrollToTop()) {
            page.scrollTabToTop(page.webView);
        }
    }
}
