/*
 * Click handler for a search-game row view that reports the holder's bound data to its
 * ItemClickListener through onItemLongClick.
 */
package cn.brivovia.search.viewholder;

import android.view.View;

import cn.brivovia.search.widget.ItemClickListener;

/**
 * 单击
 * 
 */
final class SearchGameActionClickListener implements View.OnClickListener {

    final SearchGameItemView holder;
    final int position;

    SearchGameActionClickListener(SearchGameItemView holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ItemClickListener listener = (ItemClickListener) this.holder.getListener();
        if (listener != null) {
            // The data comes from holder.getData() when the click happens, not from a value
            // captured at bind time.
            listener.onItemLongClick(v, this.holder.getData(), this.position);
        }
    }
}
