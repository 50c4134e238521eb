/*
 * Routes toolbar events for OtherForumFragment. Back delegates to onBackPressed; a title tap
 * scrolls the forum list to the top and records a stat; the more button shows the fragment's popup
 * menu.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.PopupMenuManager;

final class OtherForumTitleListener extends ToolBarClickAdapter {
    final OtherForumFragment fragment;

    OtherForumTitleListener(OtherForumFragment otherForumFragment) {
        fragment = otherForumFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.forumListView.scrollToTop();
        StatAggregator.getInstance().addStatWithExtras("bar_top", "bksy_all", "", "");
    }

    @Override
    public final void onMoreClick() {
        // A fresh StatInfo with an empty a1 is stored on the menu info before the popup opens,
        // replacing any earlier one.
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "";
        fragment.mMenuLogicInfo.statInfo = statInfo;
        // The popup is anchored to the fragment's toolBar, and its content comes from getMenuInfo
        // and getMenuList.
        PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.toolBar, fragment.getMenuInfo(), fragment.getMenuList());
    }
}
