/*
 * Forwards a click on an auto-complete row's add button to the holder's ItemClickListener as
 * onItemClick, passing the item read from the list model at the stored position.
 */
package cn.brivovia.search.viewholder;

import android.view.View;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.widget.ItemClickListener;

/**
 * 自动完成项目点击
 * 
 */
final class AutoCompleteClickListener implements View.OnClickListener {

    final AutoCompleteItemView holder;
    final ListDataModel model;
    final int position;

    AutoCompleteClickListener(AutoCompleteItemView holder, ListDataModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is looked up only when the click happens, so one set on the holder after
        // binding still receives it; a null listener means the click is ignored.
        ItemClickListener listener = (ItemClickListener) this.holder.getListener();
        if (listener != null) {
            listener.onItemClick(v, this.model.getItem(this.position), this.position);
        }
    }
}
