/*
 * Delayed task that pauses all image loading on the owning ScrollListener's loader, if the owner
 * has one.
 */
package cn.brivovia.gamemanager.home.main.home.scroll;

final class PreloadRunnable implements Runnable {
    final ScrollListener owner;

    PreloadRunnable(ScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.imageLoader != null) {
            owner.imageLoader.pauseAll();
        }
    }
}
