package cn.brivovia.star.rank.widget;

import android.view.View;

/**
 * A click on an item of a banner or article list, by its position.
 */
public interface ItemClickListener {
    void onItemClick(int position, View view);
}
