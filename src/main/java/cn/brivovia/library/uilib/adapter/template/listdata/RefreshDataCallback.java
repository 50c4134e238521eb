/*
 * Completes a refresh: the model's list is replaced with the new data, then the presenter reports
 * it with reset true.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import java.util.List;

import cn.brivovia.sns.base.loader.LoadCallback;

/**
 * 数据源的刷新回调
 */
final class RefreshDataCallback implements LoadCallback {

    final ListDataPresenter presenter;

    RefreshDataCallback(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void onSuccess(Object data, Object extra) {
        List dataList = (List) data;
        presenter.dataSource.getDataModel().setDataList(dataList);
        presenter.onDataLoaded(true);
        // Cleared only after onDataLoaded, so the refresh still counts as in flight while the
        // result is reported. On error it is cleared first.
        presenter.loading[0] = false;
    }

    @Override
    public final void onError(int errorCode, String msg) {
        presenter.loading[0] = false;
        presenter.onRequestError(true, errorCode, msg);
    }
}
