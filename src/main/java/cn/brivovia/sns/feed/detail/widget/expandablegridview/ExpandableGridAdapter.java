/*
 * Adapter that shows user avatars in a grid and limits them to a visible count while collapsed,
 * turning the last visible cell into an expand button. The constructor and setItems copy the
 * incoming list, and getCount clamps count to the list size. For each position, getView picks the
 * expand image, the user's avatar or an empty image. Tapping the expand cell goes through
 * ExpandClickListener to setCount, which also reads expandedCount from the grid and refreshes the
 * views.
 */
package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.brivovia.library.imageloader.CacheFileReader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public class ExpandableGridAdapter extends BaseAdapter {
    private static final String TAG = ExpandableGridAdapter.class
            .getSimpleName();
    protected final Context context;
    protected List<GuildUserInfo> items;
    /**
     * Size the grid reports as fully expanded. It is re-read from gridView on every setCount and
     * compared in getView to decide whether the expand cell is still shown.
     */
    int expandedCount;
    /**
     * Requested number of visible cells; a negative value, or one not less than the list size,
     * means every item is shown (see getCount).
     */
    protected int count;
    ExpandableGridView gridView;

    static final class ViewHolder {
        NGImageView image;

        ViewHolder(View v) {
            image = (NGImageView) v.findViewById(R.id.image);
        }
    }

    public ExpandableGridAdapter(Context context, ExpandableGridView gridView,
            List<GuildUserInfo> items) {
        this.context = context;
        this.gridView = gridView;
        this.items = (items == null) ? new ArrayList<GuildUserInfo>() : new ArrayList<GuildUserInfo>(
                items);
        count = this.items.size();
    }

    public final void setItems(List<GuildUserInfo> items) {
        this.items = (items == null) ? new ArrayList<GuildUserInfo>() : new ArrayList<GuildUserInfo>(
                items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: with 10 items, count 4 shows 4 cells, while count -1 or 12 shows all 10.
        if (count < 0 || count >= items.size()) {
            return items.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    final public GuildUserInfo getUser(int position) {
        // Positions at or past the end of the list yield null instead of an item.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ViewHolder viewholder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.expanded_grid_item, null);
            viewholder = new ViewHolder(view);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        // The recycled view's click state is reset first, so a cell that was the expand button
        // before does not keep that listener when it is reused for an avatar.
        viewholder.image.setOnClickListener(null);
        viewholder.image.setClickable(false);
        // The last visible cell becomes the "expand" button while items are collapsed
        if (count >= 0 && i == count - 1 && count != expandedCount
                && count < items.size()) {
            viewholder.image.displayImageWithOptions(CacheFileReader.DRAWABLE.wrap("2130838204"), null);
            viewholder.image.setOnClickListener(new ExpandClickListener(this));
        } else if (items.get(i) != null && items.get(i).getAvatar() != null) {
            viewholder.image.displayImageWithOptions(items.get(i).getAvatar(), ImageOptions.defaultIconOptionsTiled());
        } else {
            viewholder.image.displayImageWithOptions("", ImageOptions.defaultIconOptionsTiled());
        }
        return view;
    }

    public final void setCount(int count) {
        this.count = count;
        // expandedCount is taken from the grid on each call, so the expand-cell test in getView
        // uses the grid's current expanded size.
        this.expandedCount = gridView.getExpandedCount();
        notifyDataSetChanged();
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed on to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
