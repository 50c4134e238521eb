/*
 * Lists guild members as tappable rows for picking someone to mention, and reports the tapped
 * row's position to an outside listener. Items are appended through addItems, and getView binds
 * each row from one GuildMemberInfo. getView also stores the row position as a view tag, which
 * onClick reads back through parseTag. Rows are recycled, so every bind sets the visibility of
 * each optional field, even fields that are always hidden here. The static block builds one shared
 * set of avatar display options that every row uses.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.management.member.MemberMenuBuilder;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.imageloader.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class AtSelectAdapter extends BaseListAdapter implements View.OnClickListener {

    /**
     * Shared by all instances and filled once by the static block, so changing it affects every
     * row of every adapter.
     */
    protected static ImageLoader.DisplayOptions avatarOptions;

    /**
     * Public and set by the caller; while it is null, taps on rows are ignored.
     */
    public ItemClickListener itemClickListener;
    private Context context2;
    private ArrayList<GuildMemberInfo> members = new ArrayList<>();

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    final class AtSelectHolder {
        NGImageView avatar;
        NGImageView level;
        TextView userName;
        TextView notActivated;
        TextView contribution;
        TextView title;
        TextView spokesman;
        TextView designation;
        TextView activityTag;
    }

    /**
     * Reads a position back from a view tag. getView stores an Integer, whose text parses back
     * unchanged. Any non-numeric tag gives -1, which onClick treats as no row. A null tag would
     * throw here, so onClick checks for null first.
     */
    private static int parseTag(Object tag) {
        try {
            return Integer.parseInt(tag.toString());
        } catch (NumberFormatException unused) {
            return -1;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    public AtSelectAdapter(Context context) {
        super(context);
        this.context2 = context;
    }

    @Override
    public final int getCount() {
        if (this.members == null) {
            return 0;
        }
        return this.members.size();
    }

    /**
     * Appends to the current members rather than replacing them, keeps duplicates, and redraws the
     * list.
     */
    @Override
    public final void addItems(List list) {
        this.members.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Throws for a position outside the list, as ArrayList.get does.
     */
    public final GuildMemberInfo getMember(int position) {
        return (GuildMemberInfo) this.members.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        AtSelectHolder atSelectHolder;
        // A new row is inflated and its child views are looked up once. The holder kept as the
        // row's tag saves those lookups when Android passes the row back for reuse.
        if (view == null) {
            atSelectHolder = new AtSelectHolder();
            view = this.inflater.inflate(R.layout.guild_member_at_select_item, null);
            atSelectHolder.avatar = (NGImageView) view.findViewById(R.id.member_common_iv_avatar);
            atSelectHolder.level = (NGImageView) view.findViewById(R.id.member_common_iv_level);
            atSelectHolder.userName = (TextView) view.findViewById(R.id.member_common_tv_user_name);
            atSelectHolder.notActivated = (TextView) view.findViewById(R.id.member_common_tv_is_not_activated);
            atSelectHolder.contribution = (TextView) view.findViewById(R.id.member_common_tv_contribution);
            atSelectHolder.title = (TextView) view.findViewById(R.id.member_common_tv_title);
            atSelectHolder.spokesman = (TextView) view.findViewById(R.id.member_common_tv_is_spokesman);
            atSelectHolder.designation = (TextView) view.findViewById(R.id.member_common_tv_designation);
            atSelectHolder.activityTag = (TextView) view.findViewById(R.id.tv_activity_tag);
            view.setTag(atSelectHolder);
        } else {
            atSelectHolder = (AtSelectHolder) view.getTag();
        }
        GuildMemberInfo member = getMember(position);
        if (!StringUtils.isEmpty(member.logoUrl)) {
            atSelectHolder.avatar.displayImageWithOptions(member.logoUrl, avatarOptions);
        } else {
            // The empty address also drops the previous member's load, which would else land here.
            atSelectHolder.avatar.displayImageWithOptions("", avatarOptions);
            atSelectHolder.avatar.setImageResource(R.drawable.default_icon_9u);
        }
        atSelectHolder.userName.setText(member.userName);
        if (!TextUtils.isEmpty(member.levelTitle)) {
            // With a level title such as "Elder", the line reads "Elder | " followed by the total
            // label and the formatted contribution. With an empty level title, the prefix and
            // separator are left out.
            atSelectHolder.contribution.setText(member.levelTitle + " | " + this.context2.getString(R.string.guild_total) + String.format(this.context2.getString(R.string.guild_contribution), member.contribution));
        } else {
            atSelectHolder.contribution.setText(this.context2.getString(R.string.guild_total) + String.format(this.context2.getString(R.string.guild_contribution), member.contribution));
        }
        // The activity tag, spokesman label and level icon are hidden on every bind here, which
        // also clears whatever a recycled row showed before.
        atSelectHolder.activityTag.setVisibility(View.GONE);
        // The first title shows only when titles has an entry, containsAny finds no role 1 in
        // roleTypes, and that entry is not empty; otherwise the title view is hidden.
        if (member.titles != null && member.titles.length > 0 && !MemberMenuBuilder.containsAny(member.roleTypes, new int[]{1}) && !StringUtils.isEmpty(member.titles[0])) {
            atSelectHolder.title.setText(member.titles[0]);
            atSelectHolder.title.setVisibility(View.VISIBLE);
        } else {
            atSelectHolder.title.setVisibility(View.GONE);
        }
        atSelectHolder.spokesman.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(member.designation)) {
            atSelectHolder.designation.setVisibility(View.VISIBLE);
            atSelectHolder.designation.setText(String.format(this.context2.getString(R.string.designation_with_colon), member.designation));
        } else {
            atSelectHolder.designation.setVisibility(View.GONE);
        }
        atSelectHolder.level.setVisibility(View.GONE);
        if (!member.isActivated) {
            atSelectHolder.notActivated.setVisibility(View.VISIBLE);
        } else {
            atSelectHolder.notActivated.setVisibility(View.GONE);
        }
        // The row position is kept as a tag for the click handler
        view.setTag(R.id.item, Integer.valueOf(position));
        // The listener is set on each bind and is this adapter, so one onClick handles all rows.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        int parseTag;
        // Fires only when the clicked view has the R.id.item id, carries a position tag that
        // parses to zero or more, and a listener is set.
        if (view.getId() == R.id.item && view.getTag(R.id.item) != null && (parseTag = parseTag(view.getTag(R.id.item))) >= 0 && this.itemClickListener != null) {
            this.itemClickListener.onItemClick(parseTag);
        }
    }

    static {
        // Loading and failure both show the default icon, and images are cached on disk. The view
        // is reset before each load, so a recycled row does not keep the previous avatar while a
        // new one loads. RGB_565 stores each pixel in two bytes without alpha.
        ImageLoader.DisplayOptions displayOptions = new ImageLoader.DisplayOptions();
        displayOptions.loadingResId = R.drawable.default_icon_9u;
        displayOptions.failedResId = R.drawable.default_icon_9u;
        displayOptions.cacheOnDisk = true;
        displayOptions.resetBeforeLoading = true;
        // The options returned by setBitmapConfig receive the rounded displayer and become
        // avatarOptions.
        ImageLoader.DisplayOptions bitmapConfig = displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        bitmapConfig.displayer = new RoundedBitmapDisplayer(10);
        avatarOptions = bitmapConfig;
    }
}
