/*
 * Retry button handler that reloads the player image list as a refresh, passing the fragment's
 * stored page index.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.view.View;

final class PlayerListRetryClickListener implements View.OnClickListener {

    final PlayerImageListFragment fragment;

    PlayerListRetryClickListener(PlayerImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadPlayerImages(true, this.fragment.pageIndex);
    }
}
