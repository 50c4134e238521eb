/*
 * Forwards grid item taps to the grid's user click listener, turning the tapped position into the
 * adapter's GuildUserInfo. A position past the item list yields null, and nothing happens when no
 * listener is set.
 */
package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final ExpandableGridView gridView;

    GridItemClickListener(ExpandableGridView gridView) {
        super();
        this.gridView = gridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (gridView.onUserClickListener != null) {
            gridView.onUserClickListener.onUserClick(
                    gridView.adapter.getUser(position));
        }
    }
}
