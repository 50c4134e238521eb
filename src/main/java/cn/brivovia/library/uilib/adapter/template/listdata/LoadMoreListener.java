package cn.brivovia.library.uilib.adapter.template.listdata;

import in.srain.cube.views.ptr.loadmore.a_2;
import in.srain.cube.views.ptr.loadmore.g;

final class LoadMoreListener implements g {

    final ListDataPresenter presenter;

    LoadMoreListener(ListDataPresenter listDataPresenter) {
        presenter = listDataPresenter;
    }

    @Override
    public final void onLoadMore(a_2 loadMoreView) {
        // The view argument is unused; loadMore does nothing when no more data exists.
        presenter.loadMore();
    }
}
