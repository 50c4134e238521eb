/*
 * Maps the presenter's loading flag onto StarRankListPagesFragment, where true shows the loading
 * view and false passes the fragment to its static onLoadingFinished.
 */
package cn.brivovia.star.rank;

import cn.brivovia.star.rank.presenter.FlowerDisplayPresenter;

final class PagesPresenterListener implements FlowerDisplayPresenter.LoadingListener {
    final StarRankListPagesFragment pagesFragment;

    PagesPresenterListener(StarRankListPagesFragment starRankListPagesFragment) {
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final void setLoading(boolean loading) {
        if (loading) {
            this.pagesFragment.showLoadingView();
        } else {
            StarRankListPagesFragment.onLoadingFinished(this.pagesFragment);
        }
    }
}
