/*
 * Supplies the rows of a popup menu list, one per PostDialogItem, where each row is the inflated
 * item layout used directly as a TextView. getView sets the row's text and colour from the item
 * and picks a rounded background by the row's place in the list, so the rows draw as one grouped
 * box. The list passed to the constructor is kept as given, and getCount, getItem, getView and
 * isEnabled all read that same list.
 */
package cn.brivovia.gamemanager.forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.model.pojo.PostDialogItem;

import java.util.ArrayList;

import jiuyou.lt.R;

/**
 * 帖子详情弹窗列表的适配器
 */
public final class PostDetailDialogAdapter extends BaseAdapter {

    /**
     * Used to create the inflater and to look up colours and dimensions while binding rows.
     */
    private Context context = null;
    private ArrayList<PostDialogItem> items;
    private LayoutInflater inflater;

    public PostDetailDialogAdapter(Context context, ArrayList<PostDialogItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // A position at or past the end gives null instead of an exception.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must itself be a TextView, because it is cast directly. Its tag
        // holds the item list (set below), which the menu listeners read.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.post_detail_dialog_item, null);
        }
        // A new holder is made on every call and is not stored, so recycled rows skip no work.
        DialogItemHolder holder = new DialogItemHolder();
        holder.textView = (TextView) convertView;
        holder.textView.setText(items.get(position).text);

        holder.textView.setTag(items);
        // Enabled rows get colour 1 and disabled rows colour 5, while isEnabled keeps disabled
        // rows from being clicked.
        if (items.get(position).enabled) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.home_page_720p_text_color_1));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.home_page_720p_text_color_5));
        }

        // Background by row count, for example with three items: position 0 gets the top shape, 1
        // the middle and 2 the bottom; a lone item gets the fully rounded shape.
        if (items.size() == 1) {
            holder.textView.setBackgroundResource(R.drawable.system_bg_selector);
        } else if (items.size() == 2) {
            if (position == 0) {
                holder.textView.setBackgroundResource(R.drawable.system_bg_up_selector);
            } else {
                holder.textView.setBackgroundResource(R.drawable.system_bg_down_selector);
            }
        } else {
            if (position == 0) {
                holder.textView.setBackgroundResource(R.drawable.system_bg_up_selector);
            } else if (position == items.size() - 1) {
                holder.textView.setBackgroundResource(R.drawable.system_bg_down_selector);
            } else {
                holder.textView.setBackgroundResource(R.drawable.system_bg_middle_selector);
            }
        }

        // Setting a background can replace the view's padding with the drawable's own, so padding
        // is applied after the background is chosen.
        holder.textView.setPadding(
                (int) context.getResources().getDimension(R.dimen.size_15),
                (int) context.getResources().getDimension(R.dimen.size_16),
                0,
                (int) context.getResources().getDimension(R.dimen.size_16));

        return convertView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // A null item falls back to BaseAdapter's default answer.
        if (items != null && items.get(position) != null) {
            return items.get(position).enabled;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Wraps the row's TextView; getView fills a fresh one on each call.
     */
    public static final class DialogItemHolder {
        TextView textView;
    }
}
