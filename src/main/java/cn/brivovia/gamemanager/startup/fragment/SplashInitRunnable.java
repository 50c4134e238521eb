/*
 * Lets a splash fragment hand the static delayed-init call to a Handler or executor as a Runnable.
 */
package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.AppInitializer;

/**
 * Posted runnable that starts AppInitializer's delayed initialization.
 */
final class SplashInitRunnable implements Runnable {
    final BaseSplashFragment owner;

    SplashInitRunnable(BaseSplashFragment that) {
        owner = that;
    }

    @Override
    public final void run() {
    	AppInitializer.runDelayedInit();
    }
}
