/*
 * The default pull-to-refresh handler: a pull is allowed only with the list scrolled to the top,
 * and it then reloads through the presenter without changing the state view.
 */
package cn.brivovia.sns.base.template.presenter;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

final class RefreshHandler extends UiHandlerAdapter {
    final ListPresenter presenter;

    RefreshHandler(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
        // True only when the list cannot scroll further up, meaning its top is showing.
        return !in.srain.cube.views.ptr.PtrDefaultHandler.canChildScrollUp(((ListDataView) presenter.presenter).getListView());
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Reloads from the first page directly, skipping loadData's busy and network checks.
        presenter.refresh(true);
    }
}
