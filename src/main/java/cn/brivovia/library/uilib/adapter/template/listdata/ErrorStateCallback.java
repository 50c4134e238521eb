/*
 * Deferred action that shows the error view; the presenter passes it to the template in place of
 * an immediate error state.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import cn.brivovia.library.uilib.adapter.template.TemplateController;

/**
 * 错误状态回调
 */
final class ErrorStateCallback implements TemplateController.ActionCallback {

    final ListDataPresenter presenter;

    ErrorStateCallback(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void run() {
        presenter.listDataView.showErrorView();
    }

}
