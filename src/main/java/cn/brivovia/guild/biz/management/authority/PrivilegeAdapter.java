/*
 * Draws each privilege in the position setting grid as an icon, its name, and either a switch or a
 * tip. The icon comes from comparing the item's code with a fixed set of string resources. The
 * choice of switch or tip comes from the owning fragment's level, read at bind time. The fragment
 * flips isEnabled and calls notifyDataSetChanged; this adapter only reflects that state.
 */
package cn.brivovia.guild.biz.management.authority;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.adapter.LayoutListAdapter;
import cn.brivovia.guild.biz.common.adapter.ViewHolder;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

import jiuyou.lt.R;

final class PrivilegeAdapter extends LayoutListAdapter<PrivilegeInfo> {
    final GuildPositionSettingFragment fragment;

    /**
     * The list goes to LayoutListAdapter together with the row layout. The fragment reference
     * supplies mApp and level for binding.
     */
    PrivilegeAdapter(GuildPositionSettingFragment fragment, Context context, List<PrivilegeInfo> objs) {
        super(context, objs, R.layout.guild_position_setting_item);
        this.fragment = fragment;
    }

    @Override
    public final void bindView(ViewHolder holder, PrivilegeInfo bean, int position) {
        PrivilegeInfo privilegeInfo = bean;
        TextView tip = (TextView) holder.findViewById(R.id.tv_default_tips);
        ImageView view = (ImageView) holder.findViewById(R.id.menu_check_switch);
        // Hidden first because rows can be reused; each level branch below then sets both the
        // tip's and the switch's visibility.
        tip.setVisibility(View.GONE);

        // Stays null when no code matches, and setImageDrawable(null) then clears any icon left
        // over from a reused row.
        Drawable drawable = null;
        // The resource string is the receiver of equals, so a null code falls through every branch
        // and gets no icon.
        if (fragment.mApp.getString(R.string.value_member).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_members);
        } else if (fragment.mApp.getString(R.string.value_group).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_legion);
        } else if (fragment.mApp.getString(R.string.value_storage).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_warehouse);
        } else if (fragment.mApp.getString(R.string.value_announcement).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_notice);
        } else if (fragment.mApp.getString(R.string.value_trumpet).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_horn);
        } else if (fragment.mApp.getString(R.string.value_settle).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_game);
        } else if (fragment.mApp.getString(R.string.value_bind_star).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_bindstar);
        } else if (fragment.mApp.getString(R.string.value_todo).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_backlog);
        } else if (fragment.mApp.getString(R.string.value_decoration).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_beautify);
        } else if (fragment.mApp.getString(R.string.value_setting).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_set);
        } else if (fragment.mApp.getString(R.string.value_live).equals(privilegeInfo.code)) {
            drawable = fragment.mApp.getResources().getDrawable(R.drawable.guild_icon_home_live);
        }
        ((ImageView) holder.findViewById(R.id.menu_icon)).setImageDrawable(drawable);
        holder.setText2(R.id.menu_text, privilegeInfo.name);

        // 等级1提示默认，等级3提示未设置，否则显示 switch
        if (fragment.level == 1) {
            view.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            tip.setText(fragment.mApp.getString(R.string.default_tips));
            tip.setBackgroundResource(R.drawable.guild_bg_green);
        } else if (fragment.level == 3) {
            view.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);
            tip.setText(fragment.mApp.getString(R.string.no_setting_tips));
            tip.setBackgroundResource(R.drawable.guild_bg_gray);
        } else {
            // Every other level, including 0 in create mode, gets an interactive switch: blue when
            // the privilege is enabled, gray when it is not.
            tip.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            if (privilegeInfo.isEnabled) {
                view.setImageResource(R.drawable.switch_blue_btn);
            } else {
                view.setImageResource(R.drawable.switch_gray_btn);
            }
        }
    }
}
