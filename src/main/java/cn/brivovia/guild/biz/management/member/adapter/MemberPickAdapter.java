/*
 * Lists guild members with a checkbox each, for choosing several at once. Tapping a box makes
 * CheckChangeListener write isChecked on that member and call the SelectionListener.
 * getCheckedMembers, getCheckedCount, selectAll and deselectAll then read or set those same flags,
 * so the selection lives in the member objects, not in the views. Avatar taps go to
 * AvatarClickListener, which opens a page chosen by pickMode. The caller fills the public members
 * list directly.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.guild.biz.common.callback.CopyableTextHelper;
import cn.brivovia.guild.biz.management.member.MemberLevelIcon;
import cn.brivovia.guild.biz.management.member.MemberMenuBuilder;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

public final class MemberPickAdapter extends ContextMemberAdapter {
    /**
     * Replaced by the constructor's value. AvatarClickListener opens the business card for 1 and
     * the home page for any other value.
     */
    int pickMode = -1;

    /**
     * Set by the caller. CheckChangeListener also reads it by position, so its order must stay as
     * bound while rows are shown.
     */
    public List<GuildMemberInfo> members;

    /**
     * Called after every checkbox tap, so it must be set whenever a box can be tapped.
     */
    SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    final class PickItemHolder {
        NGImageView avatar;
        TextView contribution;
        TextView activityTag;
        LinearLayout infoLayout;
        NGImageView level;
        TextView notActivated;
        TextView spokesman;
        TextView title;
        TextView userName;
        TextView designation;
        View divider;
        CheckBox checkBox;

        PickItemHolder() {
        }
    }

    @Override
    public final Object getItem(int position) {
        return getMember(position);
    }

    public MemberPickAdapter(Context context, SelectionListener selectionListener, int pickMode) {
        super(context);
        this.selectionListener = selectionListener;
        this.pickMode = pickMode;
    }

    @Override
    public final int getCount() {
        if (this.members != null) {
            return this.members.size();
        }
        return 0;
    }

    public final GuildMemberInfo getMember(int position) {
        // Returns null for a null or empty list. For a list with members, a position outside it
        // throws, as List.get does.
        if (this.members == null || this.members.size() <= 0) {
            return null;
        }
        return this.members.get(position);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        PickItemHolder pickItemHolder;
        if (view == null) {
            // The checkbox is made visible once when the row is created and nothing here hides it
            // later, so reused rows keep it.
            PickItemHolder newHolder = new PickItemHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.guild_member_pick_item, parent, false);
            newHolder.avatar = (NGImageView) view.findViewById(R.id.member_common_iv_avatar);
            newHolder.level = (NGImageView) view.findViewById(R.id.member_common_iv_level);
            newHolder.infoLayout = (LinearLayout) view.findViewById(R.id.memebr_common_info_ll);
            newHolder.userName = (TextView) view.findViewById(R.id.member_common_tv_user_name);
            newHolder.notActivated = (TextView) view.findViewById(R.id.member_common_tv_is_not_activated);
            newHolder.contribution = (TextView) view.findViewById(R.id.member_common_tv_contribution);
            newHolder.title = (TextView) view.findViewById(R.id.member_common_tv_title);
            newHolder.spokesman = (TextView) view.findViewById(R.id.member_common_tv_is_spokesman);
            newHolder.designation = (TextView) view.findViewById(R.id.member_common_tv_designation);
            newHolder.activityTag = (TextView) view.findViewById(R.id.tv_activity_tag);
            newHolder.divider = view.findViewById(R.id.view_divider);
            newHolder.checkBox = (CheckBox) view.findViewById(R.id.member_common_member_pick_item_cb);
            newHolder.checkBox.setVisibility(View.VISIBLE);
            view.setTag(newHolder);
            pickItemHolder = newHolder;
        } else {
            pickItemHolder = (PickItemHolder) view.getTag();
        }
        GuildMemberInfo member = getMember(position);
        pickItemHolder.avatar.displayImageWithOptions(member.logoUrl, ImageOptions.defaultIconOptionsTiled());
        // A new listener on each bind ties the avatar to this row's position.
        pickItemHolder.avatar.setOnClickListener(new AvatarClickListener(this, position));
        pickItemHolder.userName.setText(member.userName);
        // Only the formatted contribution is shown here, without a level title or total label.
        pickItemHolder.contribution.setText(String.format(this.context.getString(R.string.guild_contribution), member.contribution));
        // The activity tag shows the member's activity description and is hidden when that
        // description is empty.
        if (!TextUtils.isEmpty(member.activityDesc)) {
            pickItemHolder.activityTag.setVisibility(View.VISIBLE);
            pickItemHolder.activityTag.setText(member.activityDesc);
        } else {
            pickItemHolder.activityTag.setVisibility(View.GONE);
        }
        // Place the activity tag left of the checkbox instead of at the parent's right edge
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pickItemHolder.activityTag.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, pickItemHolder.checkBox.getId());
        // removeRule exists only from API level 17. On older levels, adding the rule with 0 clears
        // it instead.
        if (Build.VERSION.SDK_INT >= 17) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
        // The first title shows when titles has an entry and containsAny finds no role 1 in
        // roleTypes; otherwise the title view is hidden.
        if (member.titles != null && member.titles.length > 0 && !MemberMenuBuilder.containsAny(member.roleTypes, new int[]{1})) {
            pickItemHolder.title.setText(member.titles[0]);
            pickItemHolder.title.setVisibility(View.VISIBLE);
        } else {
            pickItemHolder.title.setVisibility(View.GONE);
        }
        if (member.isSpokesman) {
            pickItemHolder.spokesman.setVisibility(View.VISIBLE);
        } else {
            pickItemHolder.spokesman.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(member.designation)) {
            pickItemHolder.designation.setVisibility(View.VISIBLE);
            pickItemHolder.designation.setText(String.format(this.context.getString(R.string.designation_with_colon), member.designation));
        } else {
            pickItemHolder.designation.setVisibility(View.GONE);
        }
        MemberLevelIcon.setLevelIcon(pickItemHolder.level, member.level);
        if (!member.isActivated) {
            pickItemHolder.notActivated.setVisibility(View.VISIBLE);
        } else {
            pickItemHolder.notActivated.setVisibility(View.GONE);
        }
        // The divider is hidden under the last row only; with 5 members, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == getCount() - 1) {
            pickItemHolder.divider.setVisibility(View.GONE);
        } else {
            pickItemHolder.divider.setVisibility(View.VISIBLE);
        }
        // The listener is set before setChecked, but as a click listener it fires only on taps.
        // Restoring a recycled row's state therefore changes no member and does not call the
        // selection listener.
        pickItemHolder.checkBox.setOnClickListener(new CheckChangeListener(this, position));
        pickItemHolder.checkBox.setChecked(member.isChecked);
        // Looked up on every bind rather than kept in the holder.
        view.findViewById(R.id.item).setBackgroundResource(R.drawable.list_item_selector);
        // Copy binding follows setText, so each view copies this row's member text; the title and
        // designation are bound even when hidden.
        CopyableTextHelper.bindCopyableText(pickItemHolder.userName, pickItemHolder.userName.getText(), pickItemHolder.userName.getText());
        CopyableTextHelper.bindCopyableText(pickItemHolder.title, pickItemHolder.title.getText(), pickItemHolder.title.getText());
        CopyableTextHelper.bindCopyableText(pickItemHolder.contribution, pickItemHolder.contribution.getText(), pickItemHolder.contribution.getText());
        CopyableTextHelper.bindCopyableText(pickItemHolder.designation, pickItemHolder.designation.getText(), pickItemHolder.designation.getText());
        return view;
    }

    /**
     * Returns a new list of the checked members in list order, leaving the members list unchanged.
     */
    public final List<GuildMemberInfo> getCheckedMembers() {
        ArrayList arrayList = new ArrayList();
        for (GuildMemberInfo next : this.members) {
            if (next.isChecked) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final int getCheckedCount() {
        int checkedCount = 0;
        // A null list counts as 0 checked.
        if (this.members != null) {
            for (GuildMemberInfo next : this.members) {
                if (next.isChecked) {
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }

    /**
     * Marks every member and redraws, so visible checkboxes pick up the new state through getView.
     * The selection listener is not called.
     */
    public final void selectAll() {
        for (GuildMemberInfo guildMemberInfo : this.members) {
            guildMemberInfo.isChecked = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Works like selectAll but clears every flag.
     */
    public final void deselectAll() {
        for (GuildMemberInfo guildMemberInfo : this.members) {
            guildMemberInfo.isChecked = false;
        }
        notifyDataSetChanged();
    }
}
