/*
 * Handles the result of the batch upgrade request made by MultiUpgradeDownloadTask: only when the
 * result bundle flags a passed check does it queue a RefreshUpgradeListTask at UI priority.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

/**
 * 接口调用成功回调
 */
class MultiUpgradeResultListener extends IResultListener {

    final MultiUpgradeDownloadTask task;

    MultiUpgradeResultListener(MultiUpgradeDownloadTask MultiUpgradeDownloadTask) {
        this.task = MultiUpgradeDownloadTask;
    }

    @Override
    public void onResult(Bundle args) {

        // Bundle.getBoolean yields false when the key is absent, so a missing flag counts as
        // failure and nothing is refreshed.
        boolean isOk = args.getBoolean("bundle_download_task_check_success");
        if (isOk) {
            TaskExecutor.executeNamed(new RefreshUpgradeListTask(this, "MyGamesUpgreadeFragment[upgradeAllGame#onResult]", TaskPriority.UI));

        }


    }

}
