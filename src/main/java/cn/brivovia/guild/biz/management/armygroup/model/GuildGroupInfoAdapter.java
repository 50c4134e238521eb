/*
 * ListView adapter for army groups. Each row shows the group's logo, its name and a member line,
 * and a game header appears only on rows that start a new game. It works on the list passed in,
 * not a copy, and appendGroups adds to that list and refreshes. Rows reuse their child views
 * through a ViewHolder kept as the view's tag.
 */
package cn.brivovia.guild.biz.management.armygroup.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.List;

import jiuyou.lt.R;

public final class GuildGroupInfoAdapter extends BaseAdapter {

    /**
     * The caller's own list, so additions made by appendGroups are visible to anyone else holding
     * it.
     */
    private List<GuildGroupInfo> groupList;
    private Context context;

    public GuildGroupInfoAdapter(Context context, List<GuildGroupInfo> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public final Object getItem(int position) {
        return getGroupInfo(position);
    }

    @Override
    public final int getCount() {
        return groupList.size();
    }

    public final GuildGroupInfo getGroupInfo(int position) {
        return groupList.get(position);
    }

    /**
     * Every row reports id 0, so row ids do not tell groups apart.
     */
    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated without a parent, and its child views are looked up once and kept
        // in a ViewHolder; a recycled row gets them back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.guild_group_item, null);
            holder = new ViewHolder();
            holder.gameLabel = (LinearLayout) convertView.findViewById(R.id.guild_group_item_game_label);
            holder.gameName = (TextView) convertView.findViewById(R.id.guild_group_item_game_name);
            holder.logo = (NGImageView) convertView.findViewById(R.id.guild_group_item_logo);
            holder.groupName = (TextView) convertView.findViewById(R.id.guild_group_item_name);
            holder.memberIcon = (ImageView) convertView.findViewById(R.id.guild_group_item_member_icon);
            holder.memberCount = (TextView) convertView.findViewById(R.id.guild_group_item_member_count);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.guild_group_item_icon_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GuildGroupInfo guildInfo = getGroupInfo(position);

        // 与上一项属于同一游戏时隐藏游戏标签
        View label = holder.gameLabel;
        boolean isShow0 = false;
        GuildGroupInfo guildGroupInfo = groupList.get(position);
        // The header is decided by comparing with the row above, so items must be grouped by
        // gameId for each game to get a single header. Example: with gameIds 5, 5, 7, 5 the
        // headers show at rows 0, 2 and 3.
        if (position != 0) {
            GuildGroupInfo preGuildGroupInfo = groupList.get(position - 1);
            if (guildGroupInfo.gameId == preGuildGroupInfo.gameId) {
                label.setVisibility(View.GONE);
            } else {
                label.setVisibility(View.VISIBLE);
                isShow0 = true;
            }
        } else {
            label.setVisibility(View.VISIBLE);
            isShow0 = true;
        }
        // The game name is only written when the header is visible; a recycled row keeps its old
        // text in the hidden header.
        if (isShow0) {
            holder.gameName.setText(guildInfo.gameName);
        }

        holder.logo.displayImageWithOptions(guildInfo.logoUrl, null);
        holder.groupName.setText(guildInfo.name);

        // 人数标签特殊处理
        TextView tv = holder.memberCount;
        int currentNum = guildInfo.totalMember;
        int maxMember = guildInfo.maxMember;
        String leaderName = guildInfo.ownerName;
        // Example: 12 members of 30 gives "12/30| 军团长：" followed by ownerName; the span colours
        // characters 0 to 2, the digits of 12, orange (255, 136, 0).
        String content = currentNum + "/" + maxMember + "| 军团长：" + leaderName;
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        String keyword = String.valueOf(currentNum);
        int start = 0;
        int end = keyword.length();
        style.setSpan(new ForegroundColorSpan(Color.argb(255, 255, 136, 0)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置CharSequence到TextView
        tv.setText(style);

        // These bindings are applied each time a row is bound, recycled rows included.
        CopyableTextHelper.bindLinkedText(holder.gameName);
        CopyableTextHelper.bindLinkedText(holder.groupName);
        CopyableTextHelper.bindLinkedText(holder.memberCount);
        return convertView;
    }

    /**
     * Does nothing when the current list is null or empty, so the first page has to arrive through
     * the constructor's list; later groups are added at the end and the view is refreshed.
     */
    public final void appendGroups(List<GuildGroupInfo> groups) {
        if (groupList != null && groupList.size() > 0) {
            groupList.addAll(groups);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's child views so that getView skips findViewById on recycled rows.
     */
    final class ViewHolder {
        public LinearLayout gameLabel;
        public TextView gameName;
        public NGImageView logo;
        public TextView groupName;
        public ImageView memberIcon;
        public TextView memberCount;
        public ImageView arrowIcon;
    }
}
