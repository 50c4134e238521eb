/*
 * Backs an Android list of selectable menu rows, each a label with a checked flag and a duration
 * in seconds. The constructor loads a string-array resource and turns it into MenuItem objects
 * through buildMenuItems. getView then draws each item into a recycled row, using ViewHolder to
 * skip repeated view lookups. Items and their flags are public and read on every draw, so a caller
 * that changes them must notify the adapter for the list to redraw.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class MenuAdapter
        extends BaseAdapter {
    /**
     * Starts empty and is replaced in the constructor; getCount and getView read it directly, so
     * any position passed in must be below its size.
     */
    public ArrayList<MenuItem> items = new ArrayList<>();
    public Context context;
    private LayoutInflater inflater;
    private int menuType = 0;

    public MenuAdapter(Context context) {
        this.menuType = 0;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // menuType is set to 0 just above, so this switch loads the time labels; the ban-item
        // branch runs only if that assignment changes.
        switch (this.menuType) {
            case 0:
                this.items = buildMenuItems(this.context.getResources().getStringArray(R.array.forum_authority_management_time));
                break;
            case 1:
                this.items = buildMenuItems(this.context.getResources().getStringArray(R.array.forum_authority_management_ban_item));
                break;
            default:
                break;
        }
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item itself.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // Inflated without a parent, then tagged with its holder so a recycled row reuses the
            // found views instead of searching again.
            view = this.inflater.inflate(R.layout.forum_menu_item, null);
            holder.textView = ((TextView) view.findViewById(R.id.tv_forum_menu_item));
            holder.iconView = ((ImageView) view.findViewById(R.id.iv_forum_menu_item_icon));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MenuItem item = this.items.get(position);
        holder.textView.setText(item.text);
        // INVISIBLE rather than GONE keeps the icon's space, so unchecked labels stay aligned with
        // checked ones.
        holder.iconView.setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
        if (item.checked) {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.color_fb7217));
        } else {
            holder.textView.setTextColor(this.context.getResources().getColor(R.color.color_33));
        }
        return view;
    }

    public static final class ViewHolder {
        TextView textView;
        ImageView iconView;
    }

    public static final class MenuItem {
        public String text;
        public boolean checked;
        public int seconds;
    }

    /**
     * Builds menu items from the given labels, mapping known duration labels to seconds.
     */
    public static ArrayList<MenuItem> buildMenuItems(String[] data) {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Null input yields an empty list rather than an exception; every item starts unchecked.
        if (data != null)
        {
            int count = data.length;
            for (int j = 0; j < count; ++j) {
                MenuItem item = new MenuItem();
                item.text = data[j];
                item.checked = false;
                String text = item.text;
                // Labels must match exactly, spacing included: "3 天" gives 3 × 86400 = 259200, and
                // "30 天" and "1 个月" both give 2592000; any other label gets 0.
                if("1 天".equals(text)){
                    item.seconds = 86400;
                }else if("3 天".equals(text)){
                    item.seconds = 259200;
                }else if("7 天".equals(text)){
                    item.seconds = 604800;
                }else if("30 天".equals(text)){
                    item.seconds = 2592000;
                }else if("1 个月".equals(text)){
                    item.seconds = 2592000;
                }else if ("3 个月".equals(text)){
                    item.seconds = 7776000;
                }else if("1 小时".equals(text)){
                    item.seconds = 3600;
                }else{
                    item.seconds = 0;
                }
                items.add(item);
            }
        }
        return items;
    }
}
