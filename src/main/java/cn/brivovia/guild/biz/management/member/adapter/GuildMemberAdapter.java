/*
 * Binds guild members to list rows, each with an avatar, name, contribution line, optional tags
 * and a horizontal menu of actions that roleHelper builds from the member and filterRoles. Callers
 * fill members, roleHelper and filterRoles before the list draws. A tap on a menu entry reaches
 * actionListener with the row index and the entry id. Setting showPlaceholder gives one hidden row
 * whose menu holds a single blank entry instead of member data. Row views are recycled through
 * MemberViewHolder, and each row keeps one menu listener that is retargeted to the current row.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.guild.biz.management.member.MemberMenuBuilder;
import cn.brivovia.guild.biz.management.member.MemberMenuItem;
import cn.brivovia.guild.biz.management.member.MenuAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.uilib.generic.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class GuildMemberAdapter extends BaseAdapter {
    /**
     * When true, getCount reports 1 and getView never reads members, so members may be null.
     */
    public boolean showPlaceholder;
    public MemberSelectionCallback callback;
    /**
     * Passed unchanged with each member to roleHelper.buildMenu to shape that row's menu.
     */
    public int[] filterRoles;
    public List<GuildMemberInfo> members;
    public MemberMenuBuilder roleHelper;
    public MemberActionListener actionListener;
    private final Context context;
    private LayoutInflater inflater;
    private boolean showActivityTag;

    @Override
    public final Object getItem(int position)
    {
        return getMember(position);
    }

    public GuildMemberAdapter(Context context, boolean showActivityTag) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showActivityTag = showActivityTag;
    }

    @Override
    public final int getCount()
    {
        // A null member list counts as empty, and placeholder mode always shows exactly one row.
        return showPlaceholder ? 1 : (members == null ? 0 : members.size());
    }

    /**
     * There is no bounds or null check, so callers must pass an index within members; getView
     * calls this only outside placeholder mode.
     */
    public final GuildMemberInfo getMember(int position)
    {
        return members.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        MenuItemClickListener menuItemClickListener;
        MemberViewHolder holder;
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = inflater.inflate(R.layout.guild_member_strick_list_item, parent, false);
            holder.avatarView = (NGImageView) convertView.findViewById(R.id.member_common_iv_avatar);
            holder.levelView = (NGImageView) convertView.findViewById(R.id.member_common_iv_level);
            holder.nameView = (TextView) convertView.findViewById(R.id.member_common_tv_user_name);
            holder.notActivatedView = (TextView) convertView.findViewById(R.id.member_common_tv_is_not_activated);
            holder.contributionView = (TextView) convertView.findViewById(R.id.member_common_tv_contribution);
            holder.titleView = (TextView) convertView.findViewById(R.id.member_common_tv_title);
            holder.spokesmanView = (TextView) convertView.findViewById(R.id.member_common_tv_is_spokesman);
            holder.designationView = (TextView) convertView.findViewById(R.id.member_common_tv_designation);
            holder.activityTagView = (TextView) convertView.findViewById(R.id.tv_activity_tag);
            holder.dividerView = convertView.findViewById(R.id.view_divider);
            holder.menuList = (HorizontalListView) convertView.findViewById(R.id.hlv_menu_list);
            // The listener is created once per inflated row and stored as the menu's click
            // listener, which the recycling branch reads back.
            menuItemClickListener = new MenuItemClickListener(position);
            holder.menuList.setOnItemClickListener(menuItemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
            // Recycled row: point the existing menu listener at the new row
            menuItemClickListener = (MenuItemClickListener) holder.menuList.getOnItemClickListener();
            menuItemClickListener.position = position;
        }

        // This default list is used only in placeholder mode; the member branch replaces it with
        // roleHelper's menu.
        List<MemberMenuItem> menuItems = new ArrayList<MemberMenuItem>();
        if (showPlaceholder) {
            menuItems.add(new MemberMenuItem("", 0));
            // GONE hides the placeholder row completely while the list still counts it as one
            // item.
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
            GuildMemberInfo member = getMember(position);

            // An empty address shows the default icon and drops the previous member's load.
            holder.avatarView.displayImageWithOptions(member.logoUrl, ImageOptions.defaultRoundIconOptions());
            holder.nameView.setText(member.userName);

            // The level title and a separator are prefixed only when the title is present; both
            // branches append the total label and the formatted contribution.
            if (!TextUtils.isEmpty(member.levelTitle)) {
                holder.contributionView.setText(member.levelTitle + " | " + context.getString(R.string.guild_total) + String.format(context.getString(R.string.guild_contribution), member.contribution));
            } else {
                holder.contributionView.setText(context.getString(R.string.guild_total) + String.format(context.getString(R.string.guild_contribution), member.contribution));
            }
            // The activity tag needs both the constructor flag and a non-empty description.
            if (showActivityTag && !TextUtils.isEmpty(member.activityDesc)) {
                holder.activityTagView.setVisibility(View.VISIBLE);
                holder.activityTagView.setText(member.activityDesc);
            } else {
                holder.activityTagView.setVisibility(View.GONE);
            }

            // A title shows only if titles has a first entry, that entry is non-empty and
            // roleTypes contains no 1. Otherwise the view is hidden, so a recycled row keeps no
            // stale title.
            if (member.titles != null && member.titles.length > 0 && !MemberMenuBuilder.containsAny(member.roleTypes, new int[]{1}) && !StringUtils.isEmpty(member.titles[0])) {
                holder.titleView.setText(member.titles[0]);
                holder.titleView.setVisibility(View.VISIBLE);
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // The spokesman and level views are always hidden in this adapter, and they are reset
            // on every bind.
            holder.spokesmanView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(member.designation)) {
                holder.designationView.setVisibility(View.VISIBLE);
                holder.designationView.setText(String.format(context.getString(R.string.designation_with_colon), member.designation));
            } else {
                holder.designationView.setVisibility(View.GONE);
            }
            holder.levelView.setVisibility(View.GONE);
            // Each visibility is set in both branches, so state from a previously bound member
            // never carries over.
            if (!member.isActivated) {
                holder.notActivatedView.setVisibility(View.VISIBLE);
            } else {
                holder.notActivatedView.setVisibility(View.GONE);
            }

            // roleHelper must be set before any row outside placeholder mode is drawn.
            menuItems = roleHelper.buildMenu(member, filterRoles);
        }

        MenuAdapter menuAdapter = new MenuAdapter(context, menuItems);
        holder.menuList.setAdapter(menuAdapter);

        // Only the last row hides its divider: with five rows, position 4 has none and positions 0
        // to 3 show one.
        if (position == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Passes a tap in a row's horizontal menu to actionListener, turning the tapped menu index
     * into that item's menu id.
     */
    final class MenuItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Holds the row index in the member list, not the menu index, and is updated when the row
         * view is recycled.
         */
        private int position;

        public MenuItemClickListener(int row) {
            this.position = row;
        }

        /**
         * The position parameter is the index within the menu; this.position is the member row
         * that gets reported.
         */
        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Taps are ignored while no actionListener is set.
            if (actionListener != null) {
                MenuAdapter adapter = (MenuAdapter) adapterView.getAdapter();
                int menuId = adapter.getMenuItem(position).id;
                actionListener.onMenuAction(this.position, menuId);
            }
        }
    }

    public interface MemberSelectionCallback {
    }

    /**
     * Receives the member row index and the id of the chosen menu item.
     */
    public interface MemberActionListener {
        void onMenuAction(int position, int action);
    }

    /**
     * Keeps a row's subviews in the row's tag so recycled rows skip findViewById.
     */
    final class MemberViewHolder {
        NGImageView avatarView;
        NGImageView levelView;
        TextView nameView;
        TextView notActivatedView;
        TextView contributionView;
        TextView titleView;
        TextView spokesmanView;
        TextView designationView;
        TextView activityTagView;
        View dividerView;
        HorizontalListView menuList;
    }
}
