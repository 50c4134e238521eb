/*
 * Relays tool bar clicks to CommentListPage: back goes to the page's back handling, a title tap
 * scrolls to the top only when the page says it can, and the more button opens the page's popup
 * menu anchored on its tool bar.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.PopupMenuManager;

final class CommentListTitleBarListener extends ToolBarClickAdapter {
    final CommentListPage page;

    CommentListTitleBarListener(CommentListPage page) {
        this.page = page;
    }

    @Override
    public final void onBackClick() {
        this.page.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        if (this.page.canScrollToTop()) {
            this.page.scrollToTop();
        }
    }

    @Override
    public final void onMoreClick() {
        PopupMenuManager.getInstance().showPopupMenu(this.page.getActivity(), this.page.toolBar, this.page.getMenuInfo(), this.page.getMenuList());
    }
}
