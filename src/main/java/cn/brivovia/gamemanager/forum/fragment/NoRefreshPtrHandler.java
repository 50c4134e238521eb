package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull handler for pages that must never refresh.
 */
final class NoRefreshPtrHandler
    implements in.srain.cube.views.ptr.f
{
    final MyThreadsFragment fragment;

    NoRefreshPtrHandler(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1)
    {
        // Always false, so a pull never starts a refresh and the other callbacks stay empty.
        return false;
    }

    @Override
    public final void onMovePos(int i)
    {
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrframelayout)
    {
    }

    @Override
    public final void onRefreshComplete()
    {
    }
}
