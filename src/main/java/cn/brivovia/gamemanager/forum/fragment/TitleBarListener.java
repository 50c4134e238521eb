/*
 * Handles the posts detail toolbar. Back goes to the fragment's onBackPressed. A title tap scrolls
 * to the top and, when content is shown and thread data is loaded, resets the page index and
 * refreshes the state view. The more button fills mMenuLogicInfo before showing the popup menu.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.PopupMenuManager;

final class TitleBarListener extends ToolBarClickAdapter {

    final PostsDetailFragment fragment;

    TitleBarListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public void onTitleClick() {
        PostsDetailFragment.isBackAllowed();
        StatAggregator.getInstance().addStatWithExtras("bar_top", fragment.statSource + "tzxqy_all","","");
        fragment.scrollToTop();
        if (fragment.stateView.getState() == NGStateView.ViewState.CONTENT && fragment.threadInfo != null) {
            fragment.resetPageIndex();
            fragment.refreshStateView();
        }
    }

    @Override
    public void onMoreClick() {

        // Without threadInfo, the delete and edit actions keep whatever values they held before.
        if (fragment.threadInfo != null) {

            // Delete is offered only to the thread author while the thread has no replies; edit
            // needs authorship alone.
            if (fragment.isThreadAuthor() && fragment.threadInfo.thread.replies == 0) {
                fragment.mMenuLogicInfo.deletePostsAction = fragment;

            } else {
                fragment.mMenuLogicInfo.deletePostsAction = null;

            }

            if (fragment.isThreadAuthor()) {
                fragment.mMenuLogicInfo.editPostsAction = fragment;
            } else {
                fragment.mMenuLogicInfo.editPostsAction = null;
            }

        }

        StatInfo info = new StatInfo();
        // Each menu opening gets a new StatInfo with only a1 set.
        info.a1 = fragment.statSource + "tzxqy_gd";

        fragment.mMenuLogicInfo.statInfo = info;

        // 显示menu
        PopupMenuManager.getInstance().showPopupMenu(
                fragment.getActivity(), fragment.toolBar, fragment.getMenuInfo(), fragment.getMenuList());
    }

}
