/*
 * Deferred action that shows the empty view; the presenter hands it to the template instead of
 * showing the empty state at once.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

final class EmptyStateCallback implements TemplateController.ActionCallback {

    final ListDataPresenter presenter;

    EmptyStateCallback(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void run() {
        presenter.listDataView.showEmptyView();
    }

}
