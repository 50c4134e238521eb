/*
 * Bridges the footer's load-more trigger to the presenter, which loads only when the data source
 * reports more pages.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

final class LoadMoreListener implements LoadMoreHandler {

    final ListDataPresenter presenter;

    LoadMoreListener(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void onLoadMore(LoadMoreContainer loadMoreView) {
        presenter.loadMore();
    }
}
