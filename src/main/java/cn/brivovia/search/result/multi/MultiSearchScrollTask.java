/*
 * Second runnable of bindView's chain, posted by MultiSearchLoadTask after the pager item is set.
 * It makes the result container visible if the presenter still has a view.
 */
package cn.brivovia.search.result.multi;

import android.view.View;

import cn.brivovia.search.result.SearchResultContainer;

final class MultiSearchScrollTask implements Runnable {
    final MultiSearchLoadTask loadTask;

    MultiSearchScrollTask(MultiSearchLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public final void run() {
        if (this.loadTask.presenter.view != null) {
            ((SearchResultContainer) this.loadTask.presenter.view).onPositionChanged(View.VISIBLE);
        }
    }
}
