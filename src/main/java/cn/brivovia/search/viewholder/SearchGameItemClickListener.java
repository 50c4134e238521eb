/*
 * Click handler for the action button of a search-game row that passes the holder's bound data to
 * its ItemClickListener through onItemClick.
 */
package cn.brivovia.search.viewholder;

import android.view.View;

import cn.brivovia.search.widget.ItemClickListener;

/**
 * 单击
 * 
 */
final class SearchGameItemClickListener implements View.OnClickListener {
    
    final SearchGameItemView holder;
    final int position;
    
    SearchGameItemClickListener(SearchGameItemView holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ItemClickListener listener = (ItemClickListener) this.holder.getListener();
        if (listener != null) {
            // The position is the one captured when the listener was made during onBindViewEvent.
            listener.onItemClick(v, this.holder.getData(), this.position);
        }
    }
}
