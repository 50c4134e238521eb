/*
 * Shows guild members as items with avatar, name, first title, level icon and an optional
 * not-activated label. The caller sets the public members list directly and may fix an item width
 * at construction. With no list, the adapter shows nothing. Whether the not-activated label can
 * appear is fixed per adapter by showNotActivated.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.member.MemberLevelIcon;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.ArrayList;

import jiuyou.lt.R;

public final class MemberAdapter extends BaseAdapter {

    /**
     * Written into the item's layout params width, which Android reads in pixels.
     */
    private int itemWidth;

    private Context context;

    private LayoutInflater inflater;

    /**
     * When false, the not-activated label stays hidden for every member.
     */
    private boolean showNotActivated;

    /**
     * Set by the caller; null gives a count of 0. getView needs a member at every position it is
     * asked for.
     */
    public ArrayList<GuildMemberInfo> members;
    public boolean selectable;

    private final class MemberHolder {
        NGImageView avatar;
        NGImageView level;
        TextView userName;
        public TextView notActivated;
        TextView title;
        TextView contribution;

        MemberHolder() {
        }
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    public MemberAdapter(Context context, int itemWidth, boolean showNotActivated) {
        this.context = context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.itemWidth = itemWidth;
        this.showNotActivated = showNotActivated;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        MemberHolder memberHolder;
        if (view == null) {
            // Inflating against the parent without attaching gives the root its layout params,
            // which the width override below reads and changes.
            view = this.inflater.inflate(R.layout.guild_management_member_item, parent, false);
            // A non-zero width overrides the layout's item width
            if (this.itemWidth != 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = this.itemWidth;
                view.setLayoutParams(layoutParams);
            }
            memberHolder = new MemberHolder();
            memberHolder.avatar = (NGImageView) view.findViewById(R.id.iv_avatar);
            memberHolder.userName = (TextView) view.findViewById(R.id.tv_user_name);
            memberHolder.title = (TextView) view.findViewById(R.id.tv_title);
            memberHolder.level = (NGImageView) view.findViewById(R.id.iv_level);
            memberHolder.contribution = (TextView) view.findViewById(R.id.tv_contribution);
            memberHolder.notActivated = (TextView) view.findViewById(R.id.member_common_tv_is_not_activated);
            view.setTag(memberHolder);
        } else {
            memberHolder = (MemberHolder) view.getTag();
        }
        GuildMemberInfo member = getMember(position);
        NGImageView nGImageView = memberHolder.avatar;
        // Built on every bind, with the default icon passed for all three drawable arguments.
        ImageLoader.DisplayOptions cachedRoundIconOptions = ImageOptions.cachedRoundIconOptions(R.drawable.default_icon_9u, R.drawable.default_icon_9u, R.drawable.default_icon_9u, 6);
        nGImageView.displayImageWithOptions(member.logoUrl, cachedRoundIconOptions);
        memberHolder.userName.setText(member.userName);
        TextView textView = memberHolder.title;
        String[] titles = member.titles;
        // titles must not be null. An empty array shows a blank title, which also clears text left
        // by a recycled item.
        textView.setText(titles.length > 0 ? titles[0] : "");
        MemberLevelIcon.setLevelIcon(memberHolder.level, member.level);
        // Shown only when the member is not activated and the adapter allows the label; with
        // showNotActivated false, it stays hidden even for an inactive member.
        if (!member.isActivated && this.showNotActivated) {
            memberHolder.notActivated.setVisibility(View.VISIBLE);
        } else {
            memberHolder.notActivated.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final int getCount() {
        if (this.members != null) {
            return this.members.size();
        }
        return 0;
    }

    private GuildMemberInfo getMember(int position) {
        return this.members.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }
}
