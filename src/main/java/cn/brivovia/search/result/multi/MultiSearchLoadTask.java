/*
 * Runnable posted at the end of MultiSearchPresenter.bindView. It switches the pager, without
 * animation, to the item whose index equals the model's tab count. It then posts
 * MultiSearchScrollTask to show the container. Nothing happens if the view or pager is missing.
 */
package cn.brivovia.search.result.multi;

import cn.brivovia.search.model.SearchResultModel;

final class MultiSearchLoadTask implements Runnable {
    final MultiSearchPresenter presenter;

    MultiSearchLoadTask(MultiSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        if (this.presenter.view != null && ((MultiSearchTabHost) this.presenter.view).getViewPager() != null) {
            if (this.presenter.model != null) {
                ((MultiSearchTabHost) this.presenter.view).getViewPager().setCurrentItem(((SearchResultModel) this.presenter.model).getTabCount(), false);
            }
            ((MultiSearchTabHost) this.presenter.view).getViewPager().postDelayed(new MultiSearchScrollTask(this), 0);
        }
    }
}
