/*
 * Scrolls the view's list back to the top, first jumping to row 10 when the list is further down
 * so the smooth scroll starts no lower than that row.
 */
package cn.brivovia.im.biz.group.view;

final class ScrollToTopRunnable implements Runnable{
    final RecommendGroupView view;

    ScrollToTopRunnable(RecommendGroupView recommendgroupview) {
        this.view = recommendgroupview;
    }

    @Override
    public final void run() {
        if (this.view.listView.getFirstVisiblePosition() > 10) {
            this.view.listView.setSelection(10);
        }
        this.view.listView.smoothScrollToPosition(0);
    }
}
