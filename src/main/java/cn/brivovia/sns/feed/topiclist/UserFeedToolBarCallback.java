/*
 * Toolbar callback for the user feed fragment. Title and back clicks are handled the same way as
 * in UserFeedNavCallback, and a more click opens a popup menu anchored on the toolbar.
 */
package cn.brivovia.sns.feed.topiclist;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuManager;

/**
 * Tool bar actions of {@link UserFeedListFragment}, including the more menu.
 */
final class UserFeedToolBarCallback extends ToolBarClickAdapter {
    final UserFeedListFragment fragment;
    final SubToolBar toolBar;

    UserFeedToolBarCallback(UserFeedListFragment fragment, SubToolBar subToolBar) {
        this.fragment = fragment;
        this.toolBar = subToolBar;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    /**
     * Logs btn_more under wdzy_wddt for every feed. It then shows the popup using the fragment's
     * activity as of click time, anchored on the stored toolbar, with the menu info and items
     * supplied by the fragment.
     */
    @Override
    public final void onMoreClick() {
        StatAggregator.getInstance().addStat("btn_more", "wdzy_wddt");
        PopupMenuManager.getInstance().showPopupMenu(this.fragment.getActivity(), this.toolBar, this.fragment.getMenuInfo(), this.fragment.getMenuList());
    }
}
