/*
 * Runnable that turns off the no-more footer text of a CrackGameDetailFragment list and redraws
 * the footer; it can be posted to run later.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

final class LoadMoreFinishTask implements Runnable {
    final CrackGameDetailFragment fragment;

    LoadMoreFinishTask(CrackGameDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void run() {
        CrackGameDetailFragment detailFragment = fragment;
        detailFragment.listView.loadMoreListView.showNoMore = false;
        detailFragment.listView.loadMoreListView.updateFooter();
    }
}
