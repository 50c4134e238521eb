package cn.brivovia.star.rank.adapter;

import android.view.View;

/**
 * A click on a row of a rank list, with its position, view and data.
 */
public interface ItemClickListener<T> {
    void onItemClick(int position, View view, T item);
}
