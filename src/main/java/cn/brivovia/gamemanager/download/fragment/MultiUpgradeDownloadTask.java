/*
 * Starts an upgrade-all batch. run() walks a list of MyGamesUpgradeFragment.PendingUpgrade
 * entries. For each entry that has an upgrade item, it parses that item's stored upgrade JSON into
 * a download descriptor and counts a click statistic for the game. It then sends every valid
 * descriptor to the download module in one navigator message. The reply goes to a
 * MultiUpgradeResultListener built around this task.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.ArrayList;
import java.util.List;

/**
     * 一次性更新全部的任务
     */
    final class MultiUpgradeDownloadTask extends PriorityTask {
        final MyGamesUpgradeFragment fragment;
        /**
         * This is a raw list. run() casts every element to MyGamesUpgradeFragment.PendingUpgrade,
         * so an element of any other type throws ClassCastException.
         */
        final List items;

        MultiUpgradeDownloadTask(MyGamesUpgradeFragment fragment, int priority, TaskPriorityLevel priority2, List items) {
            super(priority, priority2);
            this.fragment = fragment;
            this.items = items;
        }

        @Override
        public final void run() {
            List<DownLoadItemDataWrapper> downLoadItemDataWrappers = new ArrayList<>();

            for (int i = 0; i < items.size(); i++) {
                // Entries whose item is null are skipped entirely: they get no descriptor and no
                // statistic.
                if (((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item != null) {

                    String gameName = ((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.gameName;
                    // When the stored name is null or empty, the label loaded through the
                    // fragment's PackageManager is used instead.
                    if (TextUtils.isEmpty(gameName)) {
                        gameName = ((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.loadLabel(fragment.packageManager, null);
                    }

                    DownLoadItemDataWrapper downloadItem = DownLoadItemDataWrapper.parseUpgradeJsonObject(((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.newGamePkgInfo.newGameJson,
                            ((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.packageName, gameName);
                    // A null descriptor, or one with empty content, is left out of the batch, but
                    // the statistic below is still counted for that game.
                    if (downloadItem != null && !downloadItem.isContentNull()) {
                        downLoadItemDataWrappers.add(downloadItem);
                    }


                    // 通知进入

                    if (PrefManager.getInstance().getPrefs().getBoolean("pref_key_from_notifictions_upgrade", false)) {
                        int notifyId = PrefManager.getInstance().getPrefs().getInt("pref_key_from_notifictions_id", 0);
                        StatAggregator.getInstance().incrementCount("btn_upgrade`wdyx_kgxyx_xx`" + ((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.gameId + "`" + notifyId);
                        StatLogger.log("MyGame#MyGamesUpgradePage upgrade#notifyId:%d , gameId:%d", notifyId, ((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.gameId);
                    } else {
                        StatAggregator.getInstance().incrementCount("btn_upgrade`wdyx_kgxyx`" + ((MyGamesUpgradeFragment.PendingUpgrade) items.get(i)).item.installedGame.gameId + "`");
                    }

                }
            }

            // If no entry produced a valid descriptor, no message is sent and no result listener
            // is created.
            if (downLoadItemDataWrappers.size() != 0) {
                Bundle bundle = new Bundle();
                // The runtime object is the ArrayList created at the top of run(), so this cast to
                // ArrayList succeeds.
                bundle.putParcelableArrayList("bundle_download_item_data_wrapper", (ArrayList<? extends Parcelable>) downLoadItemDataWrappers);
                Framework.getInstance().getNavigator().sendMessageForResult("download_start_download_multiple_app", bundle,
                        new MultiUpgradeResultListener(this));

            }
        }
    }
