package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.support.v7.widget.GridLayoutManager;

final class PlayerListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PlayerImageListFragment f;

    PlayerListSpanSizeLookup(PlayerImageListFragment fragment) {
        this.f = fragment;
    }

    @Override
    public final int getSpanSize(int i) {
        // The last item spans 3 columns when isVertical is set and 2 otherwise. Every other item
        // takes 1 column.
        return i == this.f.gridLayoutManager.getItemCount() - 1 ? this.f.isVertical ? 3 : 2 : 1;
    }
}
