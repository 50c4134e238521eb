/*
 * Lists quit records from the public items list, which callers set directly. Each row shows the
 * record's quit date and a label for its quit type, and a ViewHolder is cached in each row's tag.
 */
package cn.brivovia.guild.biz.management.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.todo.model.QuitGuildInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jiuyou.lt.R;

public final class QuitGuildAdapter extends BaseAdapter {
    private Context context;
    public ArrayList<QuitGuildInfo> items;

    final class ViewHolder {
        public TextView timeText;
        public TextView typeText;

        public ViewHolder(View view) {
            this.timeText = (TextView) view.findViewById(R.id.tv_quit_time_item);
            this.typeText = (TextView) view.findViewById(R.id.tv_quit_type_item);
        }
    }

    public QuitGuildAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        // With no list this returns Integer 0 rather than null; a position outside a held list
        // throws from ArrayList.get.
        return this.items == null ? Integer.valueOf(0) : this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View itemView;
        ViewHolder viewHolder;
        if (view == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.quit_guild_list_item, null);
            viewHolder = new ViewHolder(itemView);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            itemView = view;
        }
        // quitTime is taken as epoch milliseconds, and a new formatter is built for each row; the
        // pattern writes year, month and day, each followed by its Chinese unit character.
        viewHolder.timeText.setText(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(this.items.get(position).quitTime)));
        int quitType = this.items.get(position).quitType;
        // Only types 2 and 3 set a label; any other type leaves the text view unchanged.
        if (quitType == 2) {
            viewHolder.typeText.setText(this.context.getString(R.string.guild_initiative_quit));
        } else if (quitType == 3) {
            viewHolder.typeText.setText(this.context.getString(R.string.guild_passive_quit));
        }
        return itemView;
    }
}
