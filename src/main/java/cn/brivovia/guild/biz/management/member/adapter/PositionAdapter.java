/*
 * Shows a list of positions as single-choice rows, drawing the enabled one in orange with a
 * pressed background. Each bound row gets a PositionClickListener, which flips the enabled state,
 * clears the others, asks this adapter to redraw and then notifies listener. getSelectedPosition
 * reads the choice back by scanning for the first enabled entry.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class PositionAdapter extends BaseAdapter {

    /**
     * Starts as an empty list; if it is replaced with null, getCount treats it as zero rows.
     */
    public List<PositionInfo> positions = new ArrayList<PositionInfo>();
    public PositionSelectedListener listener;
    private Context context;

    @Override
    public final Object getItem(int position)
    {
        return getPosition(position);
    }

    public PositionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        return positions == null ? 0 : positions.size();
    }

    public final PositionInfo getPosition(int position)
    {
        PositionInfo info = null;

        // Out-of-range indices, including -1, return null instead of throwing.
        if (position < getCount() && position >= 0) {
            info = positions.get(position);
        }

        return info;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.postion_item, null);
            holder.titleLayout = convertView.findViewById(R.id.layout_title);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }

        // A new click listener is attached on every bind, so a recycled view acts on its new
        // position.
        convertView.setOnClickListener(new PositionClickListener(this, position));

        PositionInfo positionInfo = getPosition(position);
        // A null entry leaves the recycled view's old title and colours in place.
        if (positionInfo != null) {
            holder.titleView.setText(positionInfo.getPositionName());

            if (positionInfo.isEnabled()) {
                holder.titleView.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.orange_text));
                holder.titleLayout.setBackgroundResource(R.drawable.ic_dailog_bg_press);
            } else {
                holder.titleView.setTextColor(BrivoViaClientApplication.getInstance().getResources().getColor(R.color.nav_title_text_color_3));
                holder.titleLayout.setBackgroundResource(R.drawable.ic_dailog_bg_default);
            }
        }

        return convertView;
    }

    /**
     * Returns the first enabled entry, or null when none is enabled; after a click,
     * PositionClickListener leaves at most one enabled.
     */
    public final PositionInfo getSelectedPosition() {
        PositionInfo selittem = null;

        for (PositionInfo currentItem : positions) {
            if (currentItem.isEnabled()) {
                selittem = currentItem;
                break;
            }
        }

        return selittem;
    }

    /**
     * Called after each row click, once the list has been asked to redraw.
     */
    public interface PositionSelectedListener<T> {
        void onPositionSelected();
    }

    final class PositionViewHolder {
        public View titleLayout;
        public TextView titleView;
    }
}
