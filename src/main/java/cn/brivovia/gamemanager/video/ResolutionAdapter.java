/*
 * Supplies list rows for resolution keys. Each row shows the key's display name from
 * ResolutionNames, and the last row hides its divider. Rows are inflated once and reused through a
 * ViewHolder kept as the view's tag.
 */
package cn.brivovia.gamemanager.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.video.helper.ResolutionNames;

import jiuyou.lt.R;

/**
 * Adapter for resolution options.
 */
public final class ResolutionAdapter extends BaseAdapter {

    /** The shared context of the app */
    private Context context;

    /** Resolutions */
    public String[] options;

    /** Resolution names provider */
    private ResolutionNames names;

    /**
     * Initializes the context,options,and resolution mapping names.
     * @param context The shared app context
     * @param options Resolution candidates
     */
    public ResolutionAdapter(Context context, String[] options) {
        this.context = context;
        this.options = options;
        names = new ResolutionNames();
    }

    @Override
    public final int getCount() {
        // A null options array yields a count of zero, so the list requests no rows.
        return options != null ? options.length : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the raw key, such as "high", not its display name.
        return options[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its two child views are looked up once; recycled rows get them
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.video_options_item_view, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.options_tv);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.divider_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Keys other than normal, high or super get an empty title.
        holder.titleView.setText(ResolutionNames.getResolutionName(options[position]));
        // A recycled row may have been the last one before, so VISIBLE is set again explicitly.
        // E.g. with three options, only position 2 hides its divider, and INVISIBLE keeps that
        // row's size unchanged.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /** Inner holder for resolution option view. */
    static final class ViewHolder {
        TextView titleView;
        ImageView dividerView;
    }
}
