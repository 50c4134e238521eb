/*
 * Click handler for the web view's error state, taking the same steps as the page's btnReload
 * case.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

    final UPointReChargePage page;

    ReloadClickListener(UPointReChargePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // The flags are cleared before refreshViewState, so with a network the view shows LOADING
        // instead of the error state.
        page.loadFailed = false;
        page.pageFinished = false;
        page.broadcastGuildSpoke(page.upointParams);
        page.refreshViewState();
    }
}
