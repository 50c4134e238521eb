/*
 * Per-page click handler that keeps a banner's position and forwards clicks to the adapter's
 * itemClickListener, if one is set, passing a null view in place of the clicked one.
 */
package cn.brivovia.star.club.top;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {

    final BannerAdapter adapter;

    final int position;

    BannerClickListener(BannerAdapter adapter, int position) {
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
