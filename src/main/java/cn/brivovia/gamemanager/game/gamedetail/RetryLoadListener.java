/*
 * Retry click handler that puts the state view back to loading and requests the page's game info
 * again.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class RetryLoadListener implements View.OnClickListener {
    final GameDetailNativePage page;

    RetryLoadListener(GameDetailNativePage page) {
        this.page = page;
    }


    @Override
    public final void onClick(View view) {
        this.page.mNGStateView.applyState(NGStateView.ViewState.LOADING);
        new GameInfoRequest(page.gameId, false).execute(page);
    }
}
