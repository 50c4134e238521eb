/*
 * Delayed step that ends the page's pull-to-refresh through the handler that posted it.
 */
package cn.brivovia.gamemanager.game.gamedetail;

final class PullRefreshRunnable implements Runnable {
    final PullRefreshHandler handler;

    PullRefreshRunnable(PullRefreshHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        handler.page.refreshLayout.refreshComplete();
    }
}
