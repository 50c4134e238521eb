/*
 * Shows guild groups as rows with logo, name and member count, taken from a list passed in at
 * construction. The list is held as passed, so later edits by the caller appear after
 * notifyDataSetChanged. The name and count are made copyable after their text is set.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.management.armygroup.model.GuildGroupInfo;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.List;

import jiuyou.lt.R;

public final class GroupAdapter extends BaseAdapter {

    private Context context;

    /**
     * Must not be null, since getCount reads its size directly.
     */
    private List<GuildGroupInfo> groups;

    final class GroupHolder {
        public NGImageView logo;
        public TextView memberCount;
        public TextView name;

        GroupHolder() {
        }
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    public GroupAdapter(Context context, List<GuildGroupInfo> list) {
        this.context = context;
        this.groups = list;
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    public final GuildGroupInfo getGroup(int position) {
        return this.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell groups apart.
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        GroupHolder groupHolder;
        // Inflates without a parent, and the holder kept as the tag avoids repeated view lookups
        // when a row is reused.
        if (view == null) {
            groupHolder = new GroupHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.guild_business_card_group_item, (ViewGroup) null);
            groupHolder.logo = (NGImageView) view.findViewById(R.id.guild_group_item_logo);
            groupHolder.name = (TextView) view.findViewById(R.id.guild_group_item_name);
            groupHolder.memberCount = (TextView) view.findViewById(R.id.guild_group_item_member_count);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) view.getTag();
        }
        GuildGroupInfo group = getGroup(position);
        groupHolder.logo.displayImageWithOptions(group.logoUrl, null);
        groupHolder.name.setText(group.name);
        // The count is turned into a string first; passing an int to setText would be read as a
        // resource id.
        groupHolder.memberCount.setText(String.valueOf(group.totalMember));
        // Bound after setText so the copy text is the text just shown for this group, not text
        // left over from a recycled row.
        CopyableTextHelper.bindCopyableText(groupHolder.name, groupHolder.name.getText(), groupHolder.name.getText());
        CopyableTextHelper.bindCopyableText(groupHolder.memberCount, groupHolder.memberCount.getText(), groupHolder.memberCount.getText());
        return view;
    }
}
