/*
 * Bridges the template's pull-to-refresh to the presenter, calling fetchData directly and so
 * skipping refresh's network check.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

/**
 * Refresh回调
 */
final class PullRefreshListener implements TemplateController.RefreshCallback {

    final ListDataPresenter presenter;

    PullRefreshListener(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void onRefresh() {
        presenter.fetchData();
    }
}
