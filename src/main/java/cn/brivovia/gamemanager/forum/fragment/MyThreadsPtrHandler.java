/*
 * Pull-to-refresh handler for the thread screen. It allows a pull only when the current tab's list
 * sits at its top, and it refreshes through the fragment's pageLoader.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class MyThreadsPtrHandler
    implements PtrHandler
{
    final MyThreadsFragment fragment;

    MyThreadsPtrHandler(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    /**
     * The check needs headerOffset to be 0 and the first child to be absent or at top 0.
     * PtrDefaultHandler must also report that the list cannot scroll further up; in every other
     * state it returns false.
     */
    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1)
    {
        // Only when the header is not offset and the current tab's list sits at its top
        return fragment.headerOffset == 0
                && (fragment.tabPages[fragment.currentTab].listView.getChildAt(0) == null
                    || fragment.tabPages[fragment.currentTab].listView.getChildAt(0).getTop() == 0)
                ? !PtrDefaultHandler.canChildScrollUp(fragment.tabPages[fragment.currentTab].listView) : false;
    }

    public final void onMovePos(int i)
    {
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout)
    {
        // Every tab is refreshed through the same pageLoader, whichever tab was pulled.
        fragment.pageLoader.refresh();
    }

    public final void onRefreshComplete()
    {
    }

}
