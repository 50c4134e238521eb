package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.view.View;

final class PlayerListRetryClickListener implements View.OnClickListener {

    final PlayerImageListFragment f;

    PlayerListRetryClickListener(PlayerImageListFragment fragment) {
        this.f = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Retries as a refresh, using the current page index rather than resetting it.
        this.f.loadPlayerImages(true, this.f.pageIndex);
    }
}
