/*
 * Makes the last item of the player image grid span 3 columns when vertical and 2 otherwise, while
 * every other item takes one column.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.support.v7.widget.GridLayoutManager;

final class PlayerListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PlayerImageListFragment fragment;

    PlayerListSpanSizeLookup(PlayerImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getSpanSize(int i) {
        return i == this.fragment.gridLayoutManager.getItemCount() - 1 ? this.fragment.isVertical ? 3 : 2 : 1;
    }
}
