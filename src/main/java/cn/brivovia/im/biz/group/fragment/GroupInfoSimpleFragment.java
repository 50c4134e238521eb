package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewController;

/**
 * The group page opened from chats, searches and recommendations ({groupId, type, guildId}). A
 * guild group (type 2) first learns the user's guild and role (isPresident); others load at once.
 */
@StatTag("IM群资料")
public class GroupInfoSimpleFragment extends GroupInfoFragment {

    StateViewController viewStateHelper;
    boolean isPresident;

    @Override
    public void onStateViewCreated(StateViewController stateViewController) {
        super.onStateViewCreated(stateViewController);
        viewStateHelper = stateViewController;
    }

    @Override
    protected void loadData() {
        Bundle args = getBundleArguments();
        if (args != null && args.getInt("type") == 2) {
            viewStateHelper = stateView;
            if (viewStateHelper != null) {
                viewStateHelper.showLoading();
            }
            GuildManager.getInstance().loadGuildId(new GroupInfoSimpleIdCallback(this, args.getLong("groupId")));
        } else {
            super.loadData();
        }
    }

    /** A group of a type this version cannot handle is shown read-only (UnsupportedGroupInfoFragment). */
    @Override
    protected void bindGroupInfo(BaseGroupInfo info) {
        if (info != null && !BaseGroupInfo.isSupportedGroupType(info.groupType) && isAdded()) {
            Bundle args = getBundleArguments() != null ? new Bundle(getBundleArguments()) : new Bundle();
            args.putLong("groupId", info.groupId);
            popCurrentFragment();
            startFragment(UnsupportedGroupInfoFragment.class.getName(), args);
            return;
        }
        super.bindGroupInfo(info);
    }

    /** Shows the group once the guild role is known. */
    final void updateView() {
        super.loadData();
    }
}
