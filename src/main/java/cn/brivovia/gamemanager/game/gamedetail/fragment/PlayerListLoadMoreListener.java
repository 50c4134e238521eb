/*
 * Load-more handler for the player image list: it asks the fragment's loader for the next page
 * with refresh off, using the page index stored by the last response.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

final class PlayerListLoadMoreListener implements LoadMoreHandler {

    final PlayerImageListFragment fragment;

    PlayerListLoadMoreListener(PlayerImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(LoadMoreContainer loadMoreContainer) {
        this.fragment.loadPlayerImages(false, this.fragment.pageIndex);
    }
}
