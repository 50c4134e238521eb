package cn.brivovia.gamemanager.startup.fragment;

import cn.brivovia.gamemanager.startup.init.flow.InitCallback;
import cn.brivovia.library.task.TaskExecutor;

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
        // The flow finishes on a worker thread; closing the splash touches the activity.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashFragment.closeSplash(fragment);
            }
        });
    }
}
