/*
 * Routes title bar taps on the thread screen. Back leaves the fragment, more opens the popup menu,
 * and a title tap scrolls to the top only when canScrollToTop allows it.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.util.PopupMenuManager;

final class MyThreadsTitleBarListener extends ToolBarClickAdapter
{

    final MyThreadsFragment fragment;

    MyThreadsTitleBarListener(MyThreadsFragment mythreadsfragment)
    {
        super();
        fragment = mythreadsfragment;
    }

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick()
    {
		// Each opening of the menu replaces mMenuLogicInfo's stat info with a fresh one whose a1
		// is empty.
		StatInfo statinfo = new StatInfo();
		statinfo.a1 = "";
		fragment.mMenuLogicInfo.statInfo = statinfo;
		PopupMenuManager.getInstance().showPopupMenu(fragment.getActivity(), fragment.titleBar, fragment.getMenuInfo(), fragment.getMenuList());
    }

    @Override
    public final void onTitleClick()
    {
        if (fragment.canScrollToTop())
        {
            fragment.scrollToTop();
        }
    }
}
