/*
 * Pull-to-refresh handler for IndexFragment. It allows a pull only when content is shown and the
 * list is at its top. It then sends a refreshing home page request, and the fragment's listener
 * methods handle the result and end the refresh.
 */
package cn.brivovia.gamemanager.home.main;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements in.srain.cube.views.ptr.PtrHandler {
    final IndexFragment fragment;

    PullRefreshHandler(IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2) {
        // No pull during loading or error; the error view's retry click covers that case.
        if (this.fragment.mNGStateView.getState() != NGStateView.ViewState.CONTENT) {
            return false;
        }
        View childAt = this.fragment.recyclerView.getChildAt(0);
        // A list with no children can always refresh.
        if (childAt == null) {
            return true;
        }
        // Only refresh when the first item is scrolled fully to the top
        if (this.fragment.recyclerView.getChildLayoutPosition(childAt) == 0) {
            // The first child's top equals its top margin only when it is fully visible. A child
            // without margin params never allows a refresh.
            ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                return childAt.getTop() == ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
            }
        }
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Passes true, where loadData passes false. The same fragment listener receives the
        // result.
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.buildHomePageRequest(true), this.fragment);
    }

    public final void onRefreshComplete() {
    }

    public final void onMovePos(int i) {
    }
}
