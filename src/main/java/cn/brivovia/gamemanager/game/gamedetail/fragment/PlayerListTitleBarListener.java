package cn.brivovia.gamemanager.game.gamedetail.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.PopupMenuManager;

final class PlayerListTitleBarListener extends ToolBarClickAdapter {

    final PlayerImageListFragment f;

    PlayerListTitleBarListener(PlayerImageListFragment fragment) {
        this.f = fragment;
    }

    @Override
    public final void onBackClick() {
        this.f.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        // Opens the shared popup menu, anchored to the toolbar and built from the fragment's menu
        // info and list.
        PopupMenuManager.getInstance().showPopupMenu(this.f.getContext(), this.f.toolBar, this.f.getMenuInfo(), this.f.getMenuList());
    }
}
