/*
 * Forwards a click on an article's label image to the adapter's item click listener as (position,
 * clicked view), and does nothing when no listener is set.
 */
package cn.brivovia.star.club.top;

import android.view.View;

final class ArticleImageClickListener implements View.OnClickListener {

    final TopArticleAdapter adapter;

    final int position;

    ArticleImageClickListener(TopArticleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position, view);
        }
    }
}
