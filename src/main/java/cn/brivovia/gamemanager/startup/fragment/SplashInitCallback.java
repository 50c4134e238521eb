package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.flow.InitCallback;

/**
 * Calls SplashFragment.finishInit once the init flow reports completion.
 */
final class SplashInitCallback implements InitCallback {
    final SplashFragment fragment;

    SplashInitCallback(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override // cn.brivovia.gamemanager.startup.init.flow.InitCallback
    public final void onInitFinished() {
        SplashFragment.finishInit(this.fragment);
    }
}
