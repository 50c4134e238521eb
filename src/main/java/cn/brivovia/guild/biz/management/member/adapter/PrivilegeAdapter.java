/*
 * Shows guild privileges as rows, each with an icon chosen by privilege code, the name and a
 * checkbox set from isEnabled. Tapping a row goes to PrivilegeClickListener, which flips isEnabled
 * and has this adapter redraw, so the checkbox is always set from the list on each bind.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

import jiuyou.lt.R;

public final class PrivilegeAdapter extends BaseAdapter {

    /**
     * Read by index in getView and in the click listener; it must hold at least six entries
     * because getCount is fixed.
     */
    public List<PrivilegeInfo> privileges;
    private Context context;


    public PrivilegeAdapter(Context context, List<PrivilegeInfo> privileges) {
        this.context = context;
        this.privileges = privileges;
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final int getCount()
    {
        // Always six rows, whatever the size of privileges, so getView reads indices 0 through 5.
        return 6;
    }

    @Override
    public final long getItemId(int position)
    {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        PrivilegeViewHolder holder;
        if (convertView == null) {
            holder = new PrivilegeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.privilege_item, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.privilege_item_cb);
            holder.icon = (ImageView) convertView.findViewById(R.id.privilege_item_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.privilege_item_tv);

            convertView.setTag(holder);
        } else {
            holder = (PrivilegeViewHolder) convertView.getTag();
        }

        // A new listener on every bind keeps a recycled row tied to its current index.
        convertView.setOnClickListener(new PrivilegeClickListener(this, position));

        PrivilegeInfo entry = privileges.get(position);
        holder.nameView.setText(entry.name);

        // Pick the icon by privilege code
        String code = entry.code;
        // A code that matches none of the branches leaves iconId at 0, so the icon shows no
        // drawable.
        int iconId = 0;
        if (StringUtils.isSame("member", code)) {
            iconId = R.drawable.guild_icon_popup_member;
        } else if (StringUtils.isSame("group", code)) {
            iconId = R.drawable.guild_icon_popup_group;
        } else if (StringUtils.isSame("storage", code)
                || StringUtils.isSame("storage", code)) {
            iconId = R.drawable.guild_icon_popup_warehouse;
        } else if (StringUtils.isSame("trumpet", code)) {
            iconId = R.drawable.guild_icon_popup_speak;
        } else if (StringUtils.isSame("settle", code)) {
            iconId = R.drawable.guild_icon_popup_settlegame;
        } else if (StringUtils.isSame("decoration", code)) {
            iconId = R.drawable.guild_icon_popup_draw;
        }

        holder.icon.setImageResource(iconId);

        // Set on every bind so a recycled row's checkbox never keeps the previous privilege's
        // state.
        holder.checkBox.setChecked(entry.isEnabled);

        return convertView;
    }

    final class PrivilegeViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public TextView nameView;
    }
}
