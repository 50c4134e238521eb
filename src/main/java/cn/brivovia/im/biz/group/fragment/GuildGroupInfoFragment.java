/*
 * Displays a guild group's profile. loadData shows the loading state and asks the navigator for a
 * guild id, passing the group id to GuildIdResultListener. requestGroupInfo stores a guild id and
 * asks for the group info with type 2, and GuildInfoResultListener passes the result to
 * bindGroupInfo. bindGroupInfo fills the shared header and member views, hides the extra sections
 * and turns on the owner, bottom-button and member-list clicks. onClick uses the stored guildId
 * for the guild home link and for member management.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.common.callback.SpanTextBuilder;
import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

/**
 * 公会信息
 */

@StatTag(value = "IM公会信息")
public class GuildGroupInfoFragment extends BaseGroupInfoFragment {

    /**
     * 记录公会 id 并请求群信息
     */
    static void requestGroupInfo(GuildGroupInfoFragment fragment, long guildId, long groupId) {
        // Stored before the request, so onClick's home link and member-list arguments use this
        // guild id.
        fragment.guildId = guildId;
        fragment.sendMessageForResult("im_group_get_info",
                new BundleBuilder().putLong("guildId", guildId).putLong("group_id", groupId).putInt("type", 2).bundle,
                new GuildInfoResultListener(fragment));
    }

    @Override
    protected final void loadData() {
        setTitle(getString(R.string.group_guild_title));

        stateView.showLoading();
        // A missing group_id reads as 0.
        final long groupId = getBundleArguments().getLong("group_id");
        Framework.getInstance().getNavigator()
                .sendMessageForResult("guild_info_get_id", Bundle.EMPTY, new GuildIdResultListener(this, groupId));
    }

    @Override
    protected final void bindGroupInfo(BaseGroupInfo groupInfo) {
        super.bindGroupInfo(groupInfo);
        // Skipped when the fragment is detached or the info is null. Otherwise the result must be
        // an ArmyAndGuildGroupInfo, or the cast throws.
        if (isAdded() && groupInfo != null) {
            ArmyAndGuildGroupInfo info = (ArmyAndGuildGroupInfo) groupInfo;
            // Kept so the member-list click can read groupId; until it is set, that click does
            // nothing.
            currentGroupInfo = groupInfo;

            contentLayout.setVisibility(View.VISIBLE);
            groupLogoView.displayAvatar(currentGroupInfo.groupLogoUrl);
            groupNameView.setText(info.groupName);
            SpanTextBuilder span = new SpanTextBuilder(getActivity());
            span
                    .setHighlightColor(R.color.color_99).append((CharSequence) getString(R.string.group_guild_president))
                    .setHighlightColor(R.color.color_308).append((CharSequence) info.ownerName);
            groupOwnerView.setText(span.builder);
            gameNameView.setText(info.gameName);
            memberTitleView.setText(getString(R.string.guild_member_title));
            // String concatenation turns the int count into text, so 42 becomes "42".
            memberCountView.setText("" + info.totalMember);
            announcementTitleView.setText(getString(R.string.guild_announce_title));
            announcementView.setText(info.announcement);

            //公会群不显示的信息
            extraInfoLayout.setVisibility(View.GONE);
            extraInfoView.setVisibility(View.GONE);
            extraActionLayout.setVisibility(View.GONE);
            extraActionView.setVisibility(View.GONE);

            groupOwnerView.setOnClickListener(this);
            refreshViews();

            // The bottom button and bar are enabled only once the info is bound.
            bottomButton.setOnClickListener(this);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_head:

                // 跳转公会首页
                AppUtils.switchToPageWithTab("guild_home", -1, "/guild/home.html?pageType=guild_home&guildId=" + guildId + "&a1=ghzy_all_ghqzl_all", null);
                break;

            case R.id.layout_group_member_list:
                // Guarded because currentGroupInfo is set only after bindGroupInfo has run.
                if (currentGroupInfo != null) {

                    // 群成员管理
                    Bundle args = new Bundle();
                    args.putBoolean("ismanager", false);
                    try {
                        args.putLong("groupId", currentGroupInfo.groupId);
                        args.putLong("guildId", guildId);
                    } catch (Exception e) {
                        args.putLong("guildId", guildId);
                    }

                    // Opens member management in non-manager mode and counts the visit.
                    startFragment(MemberManagementFragment.class.getName(), args);
                    StatAggregator.getInstance().incrementCount("pg_guildmbr`imltszy_all``");
                }
                break;

            case R.id.btn_bottom:
                onBottomButtonClick();
                break;
            // Any other view falls through to the base class handler.
            default:super.onClick(v);
                break;
        }
    }
}
