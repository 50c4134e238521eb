/*
 * Handles the other-user home page tool bar. Back defers to the fragment's onBackPressed. More
 * builds a new MenuPopupWindow in photoAdapter with up to three items (remark, blacklist toggle
 * and report), makes the fragment its listener and shows it below the tool bar. The btn_more stat
 * is logged even when the fragment is detached. Share sends the viewed user's name, sign and
 * avatar to sns_relationship_share_home_page, but only when the ids and basic info are present.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.MenuPopupWindow;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.lt.R;

final class OtherHomePageTitleBarListener extends ToolBarClickAdapter {
    final OtherHomePageFragment fragment;

    OtherHomePageTitleBarListener(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        OtherHomePageFragment localOtherHomePageFragment = this.fragment;
        if (localOtherHomePageFragment.isAdded()) {
            // A new popup is built on every tap and replaces the one held in photoAdapter, so
            // items never pile up across taps.
            localOtherHomePageFragment.photoAdapter = new MenuPopupWindow(localOtherHomePageFragment.getActivity());
            // The remark item, id 0, is added only while the state view is showing its content
            // state.
            if ((localOtherHomePageFragment.stateView != null) && (localOtherHomePageFragment.stateView.getState() == NGStateView.ViewState.CONTENT))
                localOtherHomePageFragment.photoAdapter.addItem(0, localOtherHomePageFragment.mApp.getString(R.string.user_home_remark), R.drawable.more_icon_remark);
            // The blacklist item, id 1, is left out when the relation info is missing or its
            // blacklistStatus is 9.
            if ((localOtherHomePageFragment.userHomePageInfo != null) && (localOtherHomePageFragment.userHomePageInfo.userRelationInfo != null) && (localOtherHomePageFragment.userHomePageInfo.userRelationInfo.blacklistStatus != 9)) {
                String blackLabel = localOtherHomePageFragment.mApp.getString(R.string.user_home_black);
                // Status 1 or 3 means the user is already blacklisted, so offer to cancel
                String label = (localOtherHomePageFragment.blacklistStatus == 1) || (localOtherHomePageFragment.blacklistStatus == 3)
                        ? localOtherHomePageFragment.mApp.getString(R.string.user_home_black_cancel) : blackLabel;
                // The label is chosen from the fragment's own blacklistStatus field, not from the
                // relation info's. A value of 3 gives the cancel text, and 0 gives the plain
                // blacklist text.
                localOtherHomePageFragment.photoAdapter.addItem(1, label, R.drawable.more_icon_blacklist);
            }
            // The report item, id 2, is added whenever the fragment is attached.
            localOtherHomePageFragment.photoAdapter.addItem(2, localOtherHomePageFragment.mApp.getString(R.string.user_home_report), R.drawable.more_icon_report);
            // Setting the fragment as the listener sends item selections, identified by the ids
            // above, back to it.
            localOtherHomePageFragment.photoAdapter.listener = localOtherHomePageFragment;
            localOtherHomePageFragment.photoAdapter.showAsDropDown(localOtherHomePageFragment.toolBar, 0, 0);
        }
        StatAggregator.getInstance().addStatWithExtras("btn_more", "grzy_all", "", "");
    }

    @Override
    public final void onShareIconClick() {
        // accountUcid must be numeric when non-empty, because Long.valueOf throws otherwise. Sharing
        // happens only when both ids are positive and the basic info is loaded. Otherwise the
        // click is silently ignored.
        if ((!TextUtils.isEmpty(this.fragment.accountUcid)) && (Long.valueOf(this.fragment.accountUcid).longValue() > 0L) && (this.fragment.otherUcid > 0L))
            if ((this.fragment.userHomePageInfo != null) && (this.fragment.userHomePageInfo.userBasicInfo != null)) {
                Bundle localBundle = new Bundle();
                localBundle.putLong("ucid", this.fragment.otherUcid);
                localBundle.putString("title", this.fragment.userHomePageInfo.userBasicInfo.userName);
                localBundle.putString("content", this.fragment.userHomePageInfo.userBasicInfo.sign);
                localBundle.putString("logoUrl", this.fragment.userHomePageInfo.userBasicInfo.customAvatar);
                this.fragment.sendMessage("sns_relationship_share_home_page", localBundle);
                StatAggregator.getInstance().addStatWithExtras("btn_share", "grzy_all", null, null);
            }
    }
}
