/*
 * Forwards a follow click from a star item view to the listener set on its view holder, casting
 * the item to StarRankInfo; without a listener the click does nothing.
 */
package cn.brivovia.star.rank.adapter;

import android.view.View;

import cn.brivovia.star.rank.model.pojo.StarRankInfo;

final class ItemClickForwarder implements ItemClickListener {
    final StarRankItemView itemView;

    ItemClickForwarder(StarRankItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public final void onItemClick(int position, View view, Object item) {
        ItemClickListener listener = (ItemClickListener) this.itemView.getListener();
        if (listener != null) {
            listener.onItemClick(position, view, (StarRankInfo) item);
        }
    }
}
