/*
 * Refresh handler that blocks pull-to-refresh: checkCanDoRefresh always answers false, so the
 * frame never starts a refresh and onRefreshBegin has nothing to do.
 */
package cn.brivovia.sns.favorite;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

import cn.brivovia.sns.base.template.presenter.UiHandlerAdapter;

final class DisabledRefreshHandler extends UiHandlerAdapter {
    final AbstractTabBaseFragment fragment;

    DisabledRefreshHandler(AbstractTabBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrPtrFrameLayout, View view, View view2) {
        return false;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        // nothing to do
    }
}
