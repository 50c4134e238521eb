package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.InitManager2;

/**
 * Posted runnable that starts InitManager2's delayed initialization.
 */
final class SplashInitRunnable implements Runnable {
    final BaseSplashFragment owner;

    SplashInitRunnable(BaseSplashFragment that) {
        owner = that;
    }

    @Override
    public final void run() {
    	InitManager2.runDelayedInit();
    }
}
