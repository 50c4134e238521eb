/*
 * Completes a load-more request. It clears the load-more flag and appends the new page to the
 * model unless a refresh is in flight. It then reports the result to the presenter without
 * resetting the empty state.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import java.util.List;

import cn.brivovia.sns.base.loader.LoadCallback;

/**
 * Loadmore回调
 */
final class LoadMoreDataCallback implements LoadCallback {

    final ListDataPresenter presenter;

    LoadMoreDataCallback(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void onSuccess(Object data, Object extra) {
        List dataList = (List) data;
        presenter.loading[1] = false;
        // During a refresh the page is dropped, since the refresh replaces the whole list;
        // onDataLoaded still runs.
        if (!presenter.loading[0]) {
            presenter.dataSource.getDataModel().addItems(dataList);
        }
        presenter.onDataLoaded(false);
    }

    @Override
    public final void onError(int errorCode, String msg) {
        presenter.loading[1] = false;
        // hasData false makes the presenter show the footer error when items are already listed.
        presenter.onRequestError(false, errorCode, msg);
    }
}
