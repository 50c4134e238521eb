/*
 * Starts the upgrade download for one game. run() resolves a display name and parses the stored
 * upgrade JSON into a download descriptor. It then sends the descriptor to the download module
 * with a flag asking for a check before the download. The result is delivered to a
 * SingleUpgradeResultListener wrapping this task.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * 单个更新的任务
 */
final class SingleUpgradeDownloadTask extends PriorityTask {
        final MyGamesUpgradeFragment fragment;
        final MyGamesUpgradeFragment.UpgradeItem upgradeItem;


        SingleUpgradeDownloadTask(MyGamesUpgradeFragment fragment, int priority, TaskPriorityLevel priority2, MyGamesUpgradeFragment.UpgradeItem upgradeItem) {
            super(priority, priority2);
            this.fragment = fragment;
            this.upgradeItem = upgradeItem;
        }

        @Override
        public final void run() {
            String gameName = upgradeItem.installedGame.gameName;
            // A null or empty stored name falls back to the app label loaded through the
            // fragment's PackageManager.
            if (TextUtils.isEmpty(gameName)) {
                gameName = upgradeItem.installedGame.loadLabel(fragment.packageManager, null);
            }

            DownLoadItemDataWrapper downloadItem = DownLoadItemDataWrapper.parseUpgradeJsonObject(
                    upgradeItem.installedGame.newGamePkgInfo.newGameJson,
                    upgradeItem.installedGame.packageName, gameName);
            // If parsing gives null or empty content, nothing is sent and no listener is created,
            // so no result arrives for this item.
            if (downloadItem != null && !downloadItem.isContentNull()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_download_item_data_wrapper", downloadItem);
                // 下载前先进行检查
                bundle.putBoolean("bundle_download_check_before_download", true);
                Framework.getInstance().getNavigator().sendMessageForResult("download_start_download_app", bundle,
                        new SingleUpgradeResultListener(this));
            }
        }
    }
