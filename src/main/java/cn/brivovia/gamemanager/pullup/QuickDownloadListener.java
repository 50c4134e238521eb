/*
 * Receives the package name that QuickDownloadManager got from the server and, when there is one,
 * queues a QuickDownloadTask at higher priority to look the game up and start its download.
 */
package cn.brivovia.gamemanager.pullup;

import android.text.TextUtils;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * Starts the quick download of the package that the server named, if any.
 */
final class QuickDownloadListener implements QuickDownloadManager.PackageCallback {
    final PullUpController controller;

    QuickDownloadListener(PullUpController controller) {
        this.controller = controller;
    }

    @Override
    public void onPackage(String packageName) {
        // isEmpty covers both null, which fetchPackage passes when the server names no package or
        // the request fails, and the empty string.
        if (!TextUtils.isEmpty(packageName)) {
            TaskExecutor.execute(new QuickDownloadTask(QuickDownloadManager.getInstance(), TaskPriority.DEFAULT, TaskPriorityLevel.HIGHER, packageName));
        }
    }
}
