/*
 * Forwards clicks and long clicks on autocomplete rows to the itemListener of the owning
 * AutoCompleteView. The listener is read at click time, so one set after the adapter was built
 * still receives events.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.view.View;

import cn.brivovia.search.model.pojo.AutoCompleteWord;

final class AutoCompleteItemListener implements cn.brivovia.search.widget.ItemClickListener<AutoCompleteWord> {

    final AutoCompleteView owner;

    AutoCompleteItemListener(AutoCompleteView view) {
        owner = view;
    }

    @Override
    public void onItemClick(View view, AutoCompleteWord data, int position) {
        // While no listener is set, the click is dropped.
        if (owner.itemListener != null) {
            owner.itemListener.onItemClick(view, data, position);
        }
    }

    @Override
    public void onItemLongClick(View view, AutoCompleteWord data, int position) {
        if (owner.itemListener != null) {
            owner.itemListener.onItemLongClick(view, data, position);
        }
    }
}
