/*
 * Main-looper callback from postDelayedInit. When forced it always calls runDelayedInit; otherwise
 * it does so only if MainActivity has not resumed by then.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.activity.MainActivity;

final class DelayedInitRunnable implements Runnable {
    final boolean forceDelay;

    DelayedInitRunnable(boolean force) {
        this.forceDelay = force;
    }

    @Override
    public void run() {
        if (forceDelay) {
            AppInitializer.runDelayedInit();
            return;
        }
        if (!MainActivity.hasResumed()) {
            AppInitializer.runDelayedInit();
        }
    }
}
