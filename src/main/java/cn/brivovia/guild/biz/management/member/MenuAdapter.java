/*
 * List adapter for the member menu rows. It inflates guild_member_menu_list_item rows, caches each
 * row's title and divider views in a ViewHolder stored as the row's tag, and binds each
 * MemberMenuItem's text. A null item list reports zero rows. getMenuItem reads the list directly,
 * so it must only be called with positions below getCount.
 */
package cn.brivovia.guild.biz.management.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jiuyou.lt.R;

public final class MenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MemberMenuItem> items;

    public MenuAdapter(Context context, List<MemberMenuItem> list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public final int getCount() {
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMenuItem(position);
    }

    public final MemberMenuItem getMenuItem(int position) {
        return this.items.get(position);
    }

    /**
     * The row position doubles as its id, so an id stays tied to an entry only while the list
     * order is unchanged.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row must be inflated. Otherwise the recycled row's tag
        // already holds its ViewHolder, which saves repeated findViewById lookups.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.inflater.inflate(R.layout.guild_member_menu_list_item, parent, false);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.dividerView = view.findViewById(R.id.view_divider);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MemberMenuItem menuItem = getMenuItem(position);
        viewHolder.titleView.setText(menuItem.text);
        // Only the last row hides its divider; recycled rows must get visibility
        // reset, hence the else branch.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    final class ViewHolder {
        TextView titleView;
        View dividerView;

        ViewHolder() {
        }
    }
}
