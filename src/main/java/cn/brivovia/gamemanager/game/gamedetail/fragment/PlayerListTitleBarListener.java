/*
 * Toolbar handler for the player image list: back runs the fragment's back handling, and more
 * shows a popup menu anchored to the toolbar, built from the fragment's menu info and menu list.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.PopupMenuManager;

final class PlayerListTitleBarListener extends ToolBarClickAdapter {

    final PlayerImageListFragment fragment;

    PlayerListTitleBarListener(PlayerImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenu(this.fragment.getContext(), this.fragment.toolBar, this.fragment.getMenuInfo(), this.fragment.getMenuList());
    }
}
