/*
 * Handles the single-game upgrade result from SingleUpgradeDownloadTask: on a passed check it
 * tells the owning fragment's list adapter to redraw, directly on the calling thread, and a failed
 * or missing flag does nothing.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * 接口调用成功回调
 */
class SingleUpgradeResultListener extends IResultListener {

    final SingleUpgradeDownloadTask task;

    SingleUpgradeResultListener(SingleUpgradeDownloadTask SingleUpgradeDownloadTask) {
        this.task = SingleUpgradeDownloadTask;
    }

    @Override
    public void onResult(Bundle args) {

        boolean isOk = args.getBoolean("bundle_download_task_check_success");
        if (isOk) {
            task.fragment.adapter.notifyDataSetChanged();
        }


    }

}
