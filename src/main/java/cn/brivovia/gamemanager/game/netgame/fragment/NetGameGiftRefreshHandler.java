package cn.brivovia.gamemanager.game.netgame.fragment;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 刷新Handler
 */
final class NetGameGiftRefreshHandler implements PtrHandler {

    final NetGameGiftPage page;

    NetGameGiftRefreshHandler(NetGameGiftPage page) {
        this.page = page;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        int index = page.viewPager.getCurrentItem();
        // Pull-to-refresh starts only when the current tab allows it, its page is scrolled to the
        // top, and it is not already loading.
        return page.refreshReady && !page.webPages[index].canScrollToTop() && (page.webPages[index].getState() != NGStateView.ViewState.LOADING);
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        int index = page.viewPager.getCurrentItem();
        // Reloads only the page of the visible tab.
        page.webPages[index].reloadPage();
    }

    public final void onRefreshComplete() {
    }

    public final void onMovePos(int currMove) {
    }

}
