/*
 * Shows each string of the public items list as one spinner_list_item row. Each inflated row finds
 * its label once and keeps it in a SpinnerViewHolder stored as the view's tag.
 */
package cn.brivovia.guild.biz.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import jiuyou.lt.R;

public final class SpinnerListAdapter extends BaseAdapter {
    /**
     * Set by the owner; null counts as zero rows.
     */
    public List<String> items;
    private Context context;

    public SpinnerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the string at position, or Integer 0 when items is null; item ids are the
        // positions themselves.
        return items == null ? Integer.valueOf(0) : (Serializable) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder = null;
        // A recycled row carries the holder set as its tag at inflation, so findViewById runs only
        // once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.spinner_list_item, null);
            holder = new SpinnerViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));

        return convertView;
    }

    final class SpinnerViewHolder {
        public TextView label;

        public SpinnerViewHolder(View view) {
            label = (TextView) view.findViewById(R.id.about_item_label);
        }
    }
}
