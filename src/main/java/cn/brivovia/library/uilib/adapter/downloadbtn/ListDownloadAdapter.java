/*
 * Concrete DownloadButtonAdapter backed by the list held in mItems. Count, item and id lookups
 * read that list. getView hands back the recycled view untouched.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ListDownloadAdapter extends DownloadButtonAdapter {

    public static int TYPE_ITEM = 0;
    public static int TYPE_HEADER = 1;

    /**
     * This list backs getCount, getItem and getItems, and getCount treats null as empty.
     */
    private List<DownLoadItemDataWrapper> mItems;

    @Override
    public final int getCount() {
        // An unset mItems counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Only the upper bound is checked. Positions at or past the end return null, while
        // List.get still rejects negative positions.
        if (position < this.mItems.size()) {
            return this.mItems.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The row position is its id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

    @Override
    public final List<DownLoadItemDataWrapper> getItems() {
        return this.mItems;
    }


    protected ListDownloadAdapter() {
        super(null);
    }
}
