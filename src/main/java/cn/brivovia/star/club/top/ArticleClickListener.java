/*
 * Forwards a click on a whole article item to the adapter's item click listener as (position,
 * null), and does nothing when no listener is set.
 */
package cn.brivovia.star.club.top;

import android.view.View;

final class ArticleClickListener implements View.OnClickListener {

    final TopArticleAdapter adapter;

    final int position;

    ArticleClickListener(TopArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position, null);
        }
    }
}
