/*
 * Forwards clicks on the pinned game header to the same itemListener that autocomplete rows use.
 * That one listener therefore receives both AutoCompleteWord and DownLoadItemDataWrapper data and
 * must tell them apart by type.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.view.View;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class GameItemListener implements cn.brivovia.search.widget.ItemClickListener<DownLoadItemDataWrapper> {

    final AutoCompleteView owner;

    GameItemListener(AutoCompleteView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, DownLoadItemDataWrapper data, int position) {
        // While no listener is set, the click is ignored.
        if (owner.itemListener != null) {
            owner.itemListener.onItemClick(view, data, position);
        }
    }

    @Override
    public void onItemLongClick(View view, DownLoadItemDataWrapper data, int position) {
        if (owner.itemListener != null) {
            owner.itemListener.onItemLongClick(view, data, position);
        }
    }
}
