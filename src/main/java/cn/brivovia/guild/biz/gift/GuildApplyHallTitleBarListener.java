/*
 * Routes the apply hall toolbar's back, more and title clicks to the fragment. Back calls
 * onBackPressed, more opens a popup menu, and a title tap scrolls to the top.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.PopupMenuManager;

final class GuildApplyHallTitleBarListener extends ToolBarClickAdapter {

    final GuildApplyHallFragment fragment;

    GuildApplyHallTitleBarListener(GuildApplyHallFragment guildapplyhallfragment) {
        fragment = guildapplyhallfragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        // The popup is anchored to the fragment's more button and built from its menu info and
        // menu list.
        PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.moreButton, fragment.getMenuInfo(), fragment.getMenuList());
    }

    @Override
    public final void onTitleClick() {
        // The fragment decides through canScrollToTop whether a title tap does anything.
        if (fragment.canScrollToTop())
            fragment.scrollToTop();
    }
}
