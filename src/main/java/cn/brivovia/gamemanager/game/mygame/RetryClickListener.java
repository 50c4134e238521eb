/*
 * Retry handler for the my-games screen: a click calls MyGamesFragment.checkGameId and then sets
 * the fragment's state view to LOADING.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.view.View;

import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

final class RetryClickListener implements View.OnClickListener {
    final MyGamesFragment fragment;

    RetryClickListener(MyGamesFragment myGamesFragment) {
        this.fragment = myGamesFragment;
    }

    @Override
    public final void onClick(View view) {
        MyGamesFragment.checkGameId();
        this.fragment.setViewState(NGStateView.ViewState.LOADING);
    }
}
