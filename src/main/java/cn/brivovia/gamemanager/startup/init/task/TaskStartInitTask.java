/*
 * Starts the pull-up manager at startup when the build enables it and no pull-up string is already
 * set.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.pullup.PullUpManager;
import cn.brivovia.library.util.AppUtils;

import jiuyou.lt.R;

public final class TaskStartInitTask extends BaseInitTask {
    private static TaskStartInitTask instance;

    public static TaskStartInitTask getInstance() {
        if (instance == null) {
            instance = new TaskStartInitTask();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(final Context context) {
    }

    @Override
    public final void onExecute(final Context context) {
        // Both checks must pass: for example is_start_task "TRUE" with an empty or null pull-up
        // string starts the manager, while "false" or any non-empty pull-up string skips it.
        if ("true".equalsIgnoreCase(BrivoViaClientApplication.getInstance().getString(R.string.is_start_task)) &&
                TextUtils.isEmpty(AppUtils.getPullUpString())) {
            PullUpManager.getInstance().start();
        }
    }

    @Override
    protected final void onFinish(Context context) {
    }
}
