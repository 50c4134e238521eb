/*
 * Routes the bind page toolbar's clicks to the fragment. A title tap jumps the list to its first
 * row, back goes to the fragment's back handling, and more shows the fragment's popup menu
 * anchored on the toolbar.
 */
package cn.brivovia.guild.biz.management.bindstar;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;

final class ToolbarListener extends ToolBarClickAdapter {
    final BindStarFragment fragment;
    final SubToolBar toolBar;

    ToolbarListener(BindStarFragment fragment, SubToolBar toolBar) {
        super();
        this.fragment = fragment;
        this.toolBar = toolBar;
    }

    @Override
	public final void onTitleClick() {
        // Position 0 is the search header added with addHeaderView, so this returns to the top of
        // the page.
        this.fragment.getListView().setSelection(0);
    }

    @Override
	public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
	public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenu(this.fragment.getActivity(), this.toolBar, this.fragment.getMenuInfo(), this.fragment.getMenuList());
    }
}
