/*
 * Shows a list of groups from any BaseGroupInfo subclass; setGroups swaps the list and refreshes
 * the view. Each row, new or reused, has every field set again, so a recycled row carries nothing
 * from its previous group.
 */
package cn.brivovia.im.biz.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * Groups found by a search: logo, name, game and member count; the item id is the group id.
 */
public class SearchGroupAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null: it starts empty and setGroups replaces a null list with an empty one.
     */
    private List<? extends BaseGroupInfo> groups = new ArrayList<BaseGroupInfo>();

    public SearchGroupAdapter(Context context) {
        this.context = context;
    }

    public void setGroups(List<? extends BaseGroupInfo> list) {
        // The given list is held as it is, not copied, so later changes to it show after the next
        // refresh.
        groups = list != null ? list : new ArrayList<BaseGroupInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions come from the list view and must be within 0 to getCount() - 1.
        return groups.get(position).groupId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.adapter_recommend_group_item, parent, false);
        BaseGroupInfo group = groups.get(position);
        ((NGImageView) view.findViewById(R.id.iv_logo)).displayAvatar(group.groupLogoUrl);
        ((TextView) view.findViewById(R.id.tv_name)).setText(group.groupName);
        ((TextView) view.findViewById(R.id.tv_game)).setText(group.gameName);
        ((TextView) view.findViewById(R.id.tv_number)).setText(context.getString(R.string.ren, group.totalMember));
        // Hidden on every call so a reused row never shows the join button.
        view.findViewById(R.id.btn_join).setVisibility(View.GONE);
        return view;
    }
}
