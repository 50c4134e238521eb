/*
 * Pull-to-refresh handler that turns pulling off. checkCanDoRefresh always returns false, so no
 * pull can start a refresh, and the empty onRefreshBegin is not reached by one.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class NoRefreshPtrHandler
    implements PtrHandler
{
    final MyThreadsFragment fragment;

    NoRefreshPtrHandler(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1)
    {
        return false;
    }

    public final void onMovePos(int i)
    {
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout)
    {
    }

    public final void onRefreshComplete()
    {
    }
}
