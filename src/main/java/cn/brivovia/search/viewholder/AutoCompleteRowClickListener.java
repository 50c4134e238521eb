/*
 * Forwards a plain click on a whole auto-complete row to the holder's ItemClickListener, calling
 * its onItemLongClick with the item at the stored position.
 */
package cn.brivovia.search.viewholder;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.widget.ItemClickListener;

/**
 * 自动完成项背景点击
 * 
 */
final class AutoCompleteRowClickListener implements View.OnClickListener {

    final AutoCompleteItemView holder;
    final ListDataModel model;
    final int position;

    AutoCompleteRowClickListener(AutoCompleteItemView holder, ListDataModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The cast requires the holder's listener to be an ItemClickListener; when no listener is
        // set, the click is dropped.
        ItemClickListener listener = (ItemClickListener) this.holder.getListener();
        if (listener != null) {
            listener.onItemLongClick(v, this.model.getItem(this.position), this.position);
        }
    }
}
