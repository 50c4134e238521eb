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

/**
 * Adapter for a forum moderation menu list; each row shows a label and a check icon taken from its
 * MenuItem.
 */
public final class MenuAdapter
        extends BaseAdapter {
    public ArrayList<MenuItem> items = new ArrayList<>();
    public Context context;
    private LayoutInflater inflater;
    private int menuType = 0;

    public MenuAdapter(Context paramContext) {
        this.menuType = 0;
        this.context = paramContext;
        this.inflater = LayoutInflater.from(this.context);
        // menuType is set to 0 just above, so the item list is built from the time array.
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
    public final Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        // Ids are row positions, so they are only stable while the items list is unchanged.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder localViewHolder;
        if (paramView == null) {
            localViewHolder = new ViewHolder();
            // Inflated without a parent, so the row layout's own layout params are not applied
            // here.
            paramView = this.inflater.inflate(R.layout.forum_menu_item, null);
            localViewHolder.textView = ((TextView) paramView.findViewById(R.id.tv_forum_menu_item));
            localViewHolder.iconView = ((ImageView) paramView.findViewById(R.id.iv_forum_menu_item_icon));
            paramView.setTag(localViewHolder);
        } else {
            localViewHolder = (ViewHolder) paramView.getTag();
        }
        MenuItem localMenuItem = this.items.get(paramInt);
        localViewHolder.textView.setText(localMenuItem.text);
        // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned whether or not
        // a row is checked.
        localViewHolder.iconView.setVisibility(localMenuItem.checked ? View.VISIBLE : View.INVISIBLE);
        if (localMenuItem.checked) {
            localViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.color_fb7217));
        } else {
            localViewHolder.textView.setTextColor(this.context.getResources().getColor(R.color.color_33));
        }
        return paramView;
    }

    public static final class ViewHolder {
        TextView textView;
        ImageView iconView;
    }

    /**
     * seconds is 0 for any label buildMenuItems does not recognise.
     */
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
        if (data != null)
        {
            String[] arrayOfString = data;
            int i = arrayOfString.length;
            for (int j = 0; j < i; ++j) {
                MenuItem item = new MenuItem();
                item.text = arrayOfString[j];
                item.checked = false;
                String text = item.text;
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
