/*
 * Backs a pager with one page per EmoticonType constant, each page a seven-column grid of that
 * set's pictures loaded through EmoticonManager's cache. instantiateItem builds a page's grid and
 * its adapter when the pager asks for it. Tapping a cell reports the type and the emoticon to
 * listener. The last page index is kept in private shared preferences so a caller can reopen the
 * pager where it was left.
 */
package cn.brivovia.im.biz.chat.emoticon.selector;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.brivovia.im.biz.chat.emoticon.EmoticonManager;
import cn.brivovia.im.biz.chat.emoticon.EmoticonProvider;
import cn.brivovia.im.biz.chat.emoticon.EmoticonSet;
import cn.brivovia.im.biz.chat.emoticon.EmoticonType;
import cn.brivovia.im.biz.chat.emoticon.ui.EmoticonImageSpan;

/**
 * One page per emoticon set, each a grid of its pictures; remembers the page last shown.
 */
public final class EmoticonPagerAdapter extends PagerAdapter {

    /** Told the emoticon that was tapped. */
    public interface OnItemClickListener {
        void onItemClick(EmoticonType type, EmoticonProvider emoticon);
    }

    private final Context context;

    private final SharedPreferences prefs;

    /**
     * Package-private and set from outside; while it is null, taps on emoticons are ignored.
     */
    OnItemClickListener listener;

    public EmoticonPagerAdapter(Context context) {
        // Only the application context is kept, so the adapter holds no reference to an activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("im_emoticon", Context.MODE_PRIVATE);
    }

    public int getLastPage() {
        return prefs.getInt("last_page", 0);
    }

    public void saveLastPage(int page) {
        // apply updates the value in memory at once and writes it to disk in the background.
        prefs.edit().putInt("last_page", page).apply();
    }

    @Override
    public int getCount() {
        return EmoticonType.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        EmoticonSet set = EmoticonManager.getInstance().getEmoticonSet(context, EmoticonType.values()[position]);
        // Falls back to the enum constant's name when the set failed to load or has no name.
        return set != null && set.name != null ? set.name : EmoticonType.values()[position].name();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final EmoticonType type = EmoticonType.values()[position];
        final EmoticonSet set = EmoticonManager.getInstance().getEmoticonSet(context, type);
        // 32 density-independent pixels converted to pixels and truncated: density 1.5 gives 48
        // and density 2.625 gives 84.
        final int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(container.getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A set that failed to load gives an empty grid, so the grid never asks for any of
                // its cells.
                return set != null ? set.size() : 0;
            }

            @Override
            public Object getItem(int i) {
                return set.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                // A recycled ImageView is reused; its layout params and drawable are set again for
                // the new cell.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setImageDrawable(EmoticonImageSpan.load(context, set.get(i).getImageUrl(), size, size));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (listener != null) {
                    // set is non-null here, because an empty grid has no cell to tap.
                    listener.onItemClick(type, set.get(i));
                }
            }
        });
        container.addView(grid);
        // The grid itself is the page's key object, which matches isViewFromObject's identity test
        // and destroyItem's removal.
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
