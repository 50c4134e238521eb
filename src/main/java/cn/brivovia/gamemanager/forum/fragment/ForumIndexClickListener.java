/*
 * Routes toolbar clicks on the forum index web page. Back and close both call the fragment's
 * onBackPressed, a title tap scrolls the web view to the top, and the more button opens a popup
 * menu anchored to that button.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.PopupMenuManager;

final class ForumIndexClickListener extends ToolBarClickAdapter {
    final ForumIndexWebPageFragment fragment;

    ForumIndexClickListener(ForumIndexWebPageFragment forumIndexWebPageFragment) {
        this.fragment = forumIndexWebPageFragment;
    }

    @Override // cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override // cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter
    public final void onCloseClick() {
        this.fragment.onBackPressed();
    }

    @Override // cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter
    public final void onTitleClick() {
        // Title taps act only when the web view is in the CONTENT state; in any other state they
        // are ignored and no stat is logged.
        if (this.fragment.webView.getState() == NGStateView.ViewState.CONTENT) {
            StatAggregator.getInstance().addStatWithExtras("bar_top", "ltsy_all", "", "");
            this.fragment.scrollTabToTop(this.fragment.webView);
        }
    }

    @Override // cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter
    public final void onMoreClick() {
        // Menu info and menu list are fetched from the fragment on every click, not cached here.
        PopupMenuManager.getInstance().showPopupMenu(this.fragment.getActivity(), this.fragment.toolBar.moreButton, this.fragment.getMenuInfo(), this.fragment.getMenuList());
    }
}
