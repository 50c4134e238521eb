/*
 * Runnable that, when it runs, selects the detail page tab matching a stored tag, so the switch
 * can be posted.
 */
package cn.brivovia.gamemanager.game.gamedetail;

final class PageLoadRunnable implements Runnable {
    final String target;
    final GameDetailNativePage page;

    PageLoadRunnable(GameDetailNativePage page, String target) {

        this.page = page;
        this.target = target;
    }

    @Override
    public final void run() {
        page.selectTabByTag(this.target);
    }
}
