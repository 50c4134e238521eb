/*
 * Handles the result of the upgrade started by UpgradeStatTask: when the bundle flags a passed
 * check it queues a RefreshAdapterTask at bizType priority instead of touching the views itself. A
 * failed or missing flag is ignored.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * 接口调用成功回调
 */
class UpgradeStatResultListener extends IResultListener {

    final UpgradeStatTask task;

    UpgradeStatResultListener(UpgradeStatTask upgradeStatTask) {
        this.task = upgradeStatTask;
    }

    @Override
    public void onResult(Bundle args) {

        boolean isOk = args.getBoolean("bundle_download_task_check_success");
        if (isOk) {
            TaskExecutor.executeNamed(new RefreshAdapterTask(this, "MyGamesUpgreadeFragment[upgrade#onResult]", TaskPriority.bizType));

        }


    }

}
