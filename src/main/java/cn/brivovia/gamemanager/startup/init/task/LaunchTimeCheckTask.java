/*
 * Executor task queued by SplashUpdateTask.onExecute. It sends the discovery pre-request message
 * and has the splash task send its discovery request. When ToastUtil.isExpired judges the stored
 * last launch upload time expired, it also schedules a LaunchTimeUploadTask three seconds later.
 * The splash task receives that upload's result and stores a new pref_last_launch_time, which this
 * check reads on the next start.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

final class LaunchTimeCheckTask extends PriorityTask {
    final SplashUpdateTask splashTask;

    LaunchTimeCheckTask(SplashUpdateTask splashTask, int priority, TaskPriorityLevel priority2) {
        super(priority, priority2);
        this.splashTask = splashTask;
    }

    @Override
    public final void run() {
        // The discovery pre-request message is sent before the input keywords request.
        Framework.getInstance().getNavigator().sendMessage("base_msg_discovery_data_pre_request", Bundle.EMPTY);
        SplashUpdateTask task = splashTask;
        task.requestDiscoveryData();
        // 上传启动时间
        task = this.splashTask;
        // A launch time that was never stored reads as 0 here.
        boolean isExpired = ToastUtil.isExpired(PrefManager.getInstance().getPrefs().getLong("pref_last_launch_time", 0L));
        if (isExpired) {
            TaskExecutor.executeDelayed(3000L, new LaunchTimeUploadTask(task));
        }
    }
}
