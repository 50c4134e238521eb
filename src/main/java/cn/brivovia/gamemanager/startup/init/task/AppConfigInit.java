package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;

/**
 * Start-up step that loads the dynamic configuration and queues its refresh from the server.
 */
public final class AppConfigInit extends BaseInitTask {
    private static final AppConfigInit instance = new AppConfigInit();

    public static AppConfigInit getInstance() {
        return instance;
    }

    @Override
    protected void onPrepare(Context context) {
    }

    @Override
    protected void onExecute(Context context) {
        DynamicConfigCenter.getInstance().init();
    }

    @Override
    protected void onFinish(Context context) {
    }
}
