/*
 * Supplies the privilege menu to an adapter view, one row per PrivilegeInfo. Each row shows an
 * icon chosen by the item's code, its name and a red point. Other code in the package fills the
 * privileges list and the parallel checked array. setChecked changes the flag for matching codes,
 * and getView reads the flag when it draws each row.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

import jiuyou.lt.R;

public final class MenuAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * A null list means an empty menu: getCount returns 0, so no row is requested.
     */
    List<PrivilegeInfo> privileges;
    // 1 where the item shows its red point, one entry per privilege
    byte[] checked;

    public MenuAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Sets the flag at every position whose code equals privilege, so duplicate codes all change.
     * An empty privilege or a null list changes nothing. The adapter is not notified, so rows show
     * the change only when they are drawn again.
     */
    public final void setChecked(String privilege, boolean isChecked) {
        if (!TextUtils.isEmpty(privilege)) {
            int count = getCount();
            for (int j = 0; j < count; j++) {
                if (privilege.equals(privileges.get(j).code)) {
                    checked[j] = isChecked ? (byte) 1 : (byte) 0;
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return privileges != null ? privileges.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getPrivilege(position);
    }

    public final PrivilegeInfo getPrivilege(int position) {
        return privileges.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View inflate;
        // Only a new row inflates the layout and looks up its child views. A recycled row reuses
        // the ViewHolder stored in its tag.
        if (convertView == null) {
            inflate = inflater.inflate(R.layout.guild_manager_menu_item, null);
            viewHolder = new ViewHolder();
            viewHolder.text = (TextView) inflate.findViewById(R.id.menu_text);
            viewHolder.icon = (ImageView) inflate.findViewById(R.id.menu_icon);
            viewHolder.redPoint = (ImageView) inflate.findViewById(R.id.red_point);
            inflate.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            inflate = convertView;
        }
        PrivilegeInfo privilege = getPrivilege(position);
        String code = privilege.code;
        // Compares the code with each privilege string resource in turn. A code matching none
        // gives null, which also clears an icon left on a recycled row.
        Drawable drawable = context.getString(R.string.value_member).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_members) : context.getString(R.string.value_group).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_legion) : context.getString(R.string.value_storage).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_warehouse) : context.getString(R.string.value_announcement).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_notice) : context.getString(R.string.value_trumpet).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_horn) : context.getString(R.string.value_settle).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_game) : context.getString(R.string.value_bind_star).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_bindstar) : context.getString(R.string.value_todo).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_backlog) : context.getString(R.string.value_decoration).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_beautify) : context.getString(R.string.value_setting).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_set) : context.getString(R.string.value_live).equals(code) ? context.getResources().getDrawable(R.drawable.guild_icon_home_live) : null;
        viewHolder.icon.setImageDrawable(drawable);
        viewHolder.text.setText(privilege.name);
        // 0 is View.VISIBLE and 4 is View.INVISIBLE, which hides the dot but keeps its space.
        // checked needs at least getCount entries, or this index fails.
        viewHolder.redPoint.setVisibility(checked[position] == 1 ? 0 : 4);
        return inflate;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView text;
        ImageView redPoint;

        private ViewHolder() {
        }
    }
}
