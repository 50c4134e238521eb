/*
 * Supplies the share grid with one tile per ShareChannel from the list given at construction:
 * getView fills a share_item layout with the channel's icon as button background and its label as
 * text, and getChannel lets the click listener map a tapped position back to its channel.
 */
package cn.brivovia.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class ChannelAdapter extends BaseAdapter {

    /**
     * The caller's list is kept as given, not copied, so later changes to it are read by every
     * later call.
     */
    private ArrayList<ShareChannel> items;

    private Context context;

    public ChannelAdapter(Context context, ArrayList<ShareChannel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getChannel(arg0);
    }

    public ShareChannel getChannel(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0; rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ShareChannel item = items.get(position);

        // A recycled row is reused as is; its icon and text are both overwritten below, so no
        // values from its earlier channel remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, null);
        }


        Button buttonView = (Button) convertView.findViewById(R.id.icon);
        TextView textView = (TextView) convertView.findViewById(R.id.name);

        buttonView.setBackgroundResource(item.iconRes);
        textView.setText(item.label);

        return convertView;
    }
}
