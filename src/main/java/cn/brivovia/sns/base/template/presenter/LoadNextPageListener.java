/*
 * Requests the next page when the load-more container reaches the end of the list, unless that
 * page is already being fetched.
 */
package cn.brivovia.sns.base.template.presenter;

import cn.brivovia.library.stat.log.StatLogger;

final class LoadNextPageListener implements in.srain.cube.views.ptr.loadmore.LoadMoreHandler {
    final ListPresenter presenter;

    LoadNextPageListener(ListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onLoadMore(in.srain.cube.views.ptr.loadmore.LoadMoreContainer loadMoreContainer) {
        StatLogger.log("conio onLoadMore");
        ListPresenter presenter = this.presenter;
        StatLogger.log("conio nextpage: " + PageLoader.getRequestKey(presenter.pageLoader.loader));
        // Uses the next-page busy check, which compares page indexes and not running keys.
        if (!presenter.pageLoader.isBusy(false)) {
            // Puts the footer back into its loading state before the request.
            presenter.state.setLoadMoreState(false, true);
            presenter.pageLoader.loadNextPage();
        }
    }
}
