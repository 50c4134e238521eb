package cn.brivovia.star.rank.adapter;

import android.view.View;

/**
 * Receives the position, the clicked view and the bound item.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, View view, T item);
}
