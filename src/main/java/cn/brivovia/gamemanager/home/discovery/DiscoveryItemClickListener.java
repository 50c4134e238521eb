/*
 * Turns a list tap into a discovery item by subtracting the list's header count from the position
 * and passing the item and its index to the fragment.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.view.View;
import android.widget.AdapterView;

final class DiscoveryItemClickListener implements AdapterView.OnItemClickListener {

    final DiscoveryFragment fragment;

    DiscoveryItemClickListener(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int realPos = position - fragment.categoryList.getHeaderViewsCount();
        // Taps on header or footer rows fall outside the item range and are ignored.
        if (realPos >= fragment.discoveryItems.size() || realPos < 0) {
            return;
        }
        DiscoveryItemModel item = fragment.discoveryItems.get(realPos);
        fragment.onItemClicked(item, realPos);
    }
}
