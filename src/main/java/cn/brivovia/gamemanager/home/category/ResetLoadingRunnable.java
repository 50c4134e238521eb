/*
 * Clears the rank list's loading flag before redrawing its footer, so the footer shows that no
 * load is running.
 */
package cn.brivovia.gamemanager.home.category;

final class ResetLoadingRunnable implements Runnable {
    final CategoryRankFragment fragment;

    ResetLoadingRunnable(CategoryRankFragment categoryRankFragment) {
        this.fragment = categoryRankFragment;
    }

    @Override
    public final void run() {
        fragment.listHolder.listView.loadingFlag = false;
        fragment.listHolder.listView.updateFooterState();
    }
}
