package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.gamemanager.startup.init.AppInitializer;

/**
 * First step of the delayed start-up: makes sure the module engine is built.
 */
public final class FrameworkInitTask extends BaseInitTask {
    private static final FrameworkInitTask instance = new FrameworkInitTask();

    public static FrameworkInitTask getInstance() {
        return instance;
    }

    @Override
    protected void onPrepare(Context context) {
    }

    /** The engine is built on the main thread at application start; this returns at once then. */
    @Override
    protected void onExecute(Context context) {
        AppInitializer.initEngine();
    }

    @Override
    protected void onFinish(Context context) {
    }
}
