package cn.brivovia.star.rank.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a list: each page is the view that createItemView makes for its item;
 * itemClickListener gets the taps the pages report.
 */
public abstract class ListPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected List<T> items = new ArrayList<T>();
    public ItemClickListener itemClickListener;

    public ListPagerAdapter() {
    }

    public ListPagerAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the items (null clears them) and redraws the pages. */
    public void setData(List<T> data) {
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** The page of the item at position; null for an item that has none. */
    protected abstract View createItemView(LayoutInflater inflater, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createItemView(LayoutInflater.from(container.getContext()), position);
        if (view == null) {
            view = new View(container.getContext());
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
