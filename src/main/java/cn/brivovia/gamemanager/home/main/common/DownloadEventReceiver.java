/*
 * Routes each app-wide notification about downloads, installs, uninstalls, follows and upgrades to
 * the matching change in the list's item wrappers. Wrappers are looked up in the indexer under the
 * key AppUtils.combine builds from a game id and package name. Status and progress events go to
 * DownloadReceiveCommon, which parses them and updates rows itself. The other branches change
 * wrapper fields here and then queue a UI-priority task that redraws the adapter. An id that
 * matches no branch changes nothing.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.content.Context;
import android.widget.AbsListView;

import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.downloadbtn.AnimatedUpdateTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonAdapter;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadButtonViewHolder;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownloadReceiveCommon;
import cn.brivovia.library.util.AppUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 下载事件的数据解析由ReceiveCommon负责。
 */
public final class DownloadEventReceiver {


    /**
     * The id is tested against a chain of string constants, so at most one branch runs per
     * notification. A lookup succeeds only when the indexer's keys were built the same way with
     * AppUtils.combine, and an item whose wrapper is absent is skipped. listView, context and
     * footViewIndex are only passed through to the row-refresh helpers and tasks.
     */
    public static void dispatch(final Notification2 notification, final Map<String, DownLoadItemDataWrapper> indexer, final DownloadButtonAdapter adapter, final AbsListView listView, final Context context, final int footViewIndex) {

        // These status changes carry a DownloadRecord, and updateByRecord does its own lookup and
        // redraw.
        if (notification.id.equals("base_biz_download_event_pause")
                || notification.id.equals("base_biz_download_event_complete")
                || notification.id.equals("base_biz_download_event_error")
                || notification.id.equals("base_biz_package_start_extracting_data_package")
                || notification.id.equals("base_biz_download_event_pending")
                || notification.id.equals("base_biz_download_event_queue")
                || notification.id.equals("base_biz_download_event_stop")
                || notification.id.equals("base_biz_download_event_prepare")) { //更新状态的notification

            DownloadRecord record = notification.bundle.getParcelable("download_record");
            DownloadReceiveCommon.updateByRecord(record, indexer, adapter, listView, context, footViewIndex);
        } else if (notification.id.equals("base_biz_download_event_cancel") || notification.id.equals("base_biz_delete_download_record_complete")) { //下载记录被删除

            DownloadRecord record = notification.bundle.getParcelable("download_record");
            // A cancelled or deleted download detaches the record from the wrapper.
            DownLoadItemDataWrapper wrapper = indexer.get(AppUtils.combine(record.gameId, record.pkgName));
            if (wrapper != null) {
                wrapper.setDownloadRecord(null);
                // With no record attached, the installed and upgrade flags are recomputed from the
                // wrapper's own data.
                wrapper.checkInstalledAndNeedUpgrade();
                // The holder found for this wrapper is handed, with the adapter, to the queued
                // AnimatedUpdateTask.
                DownloadButtonViewHolder holder = DownloadReceiveCommon.findHolder(wrapper, adapter, listView);
                TaskExecutor.execute(new AnimatedUpdateTask("DownloadReceive[cancelDownloadForHomePage]", TaskPriority.UI, wrapper, context, holder, footViewIndex, adapter));
            }
        } else if (notification.id.equals("base_biz_download_event_receive_file_length")
                || notification.id.equals("base_biz_download_event_resume")
                || notification.id.equals("base_biz_download_event_progress_update")) { //更新进度的notification

            // Progress-type events carry DownloadEventData instead of a DownloadRecord.
            DownloadEventData data = notification.bundle.getParcelable("download_event_data");
            DownloadReceiveCommon.updateByEventData(data, indexer, adapter, listView, context, footViewIndex);
        } else if (notification.id.equals("base_biz_package_installed")) { //游戏安装完成的notification

            InstalledGameInfo igi = notification.bundle.getParcelable("installed_game_info");
            // If installed_game_info is missing, this branch does nothing.
            if (igi != null) {
                DownLoadItemDataWrapper wrapper = indexer.get(AppUtils.combine(igi.gameId, igi.packageName));
                if (wrapper != null) {
                    wrapper.setInstalled(true);
                    TaskExecutor.execute(new InstalledNotifyTask("ReceiveUtil[receiveCommon1]", TaskPriority.UI, adapter));
                }
            }
        } else if (notification.id.equals("base_biz_package_extracting_data_package")) { //游戏正在安装的notification

            DownloadReceiveCommon.updateForExtracting(notification.bundle, indexer, adapter, listView, context, footViewIndex);
        } else if (notification.id.equals("base_biz_download_event_retry")) { //下载失败重试

            DownloadReceiveCommon.updateByBundle(notification.bundle, indexer, adapter, listView, context, footViewIndex);
        } else if (notification.id.equals("base_biz_package_uninstalled")) { //游戏卸载的notification

            // An uninstall clears both flags, so the row no longer shows an upgrade for an app
            // that is gone.
            InstalledGameInfo igi = notification.bundle.getParcelable("installed_game_info");
            DownLoadItemDataWrapper wrapper = indexer.get(AppUtils.combine(igi.gameId, igi.packageName));
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setNeedUpgrade(false);
                TaskExecutor.execute(new UninstalledNotifyTask("ReceiveUtil[receiveCommon2]", TaskPriority.UI, adapter));
            }
        } else if (notification.id.equals("base_biz_package_clear_installing_or_extracting_state")) { //清除安装或解压状态的notification

            DownloadRecord record = notification.bundle.getParcelable("download_record");
            // The row's installed flag is cleared, its download state is set to 3 and its
            // extraction progress is reset to 0 before the full redraw.
            DownLoadItemDataWrapper wrapper = indexer.get(AppUtils.combine(record.gameId, record.pkgName));
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setDownloadState(3);
                wrapper.setExtractingProgress(0);
                TaskExecutor.execute(new ClearInstallingNotifyTask("ReceiveUtil[receiveCommon3]", TaskPriority.UI, adapter));
            }
        } else if (notification.id.equals("base_biz_package_start_silent_install")) { //开始静默安装

            DownloadRecord record = notification.bundle.getParcelable("download_record");
            DownLoadItemDataWrapper wrapper = indexer.get(AppUtils.combine(record.gameId, record.pkgName));
            if (wrapper != null) {
                wrapper.setInstalled(false);
                wrapper.setDownloadState(5);
                TaskExecutor.execute(new SilentInstallNotifyTask("ReceiveUtil[receiveCommon4]", TaskPriority.UI, adapter));
            }
        } else if (notification.id.equals("base_biz_follow_state_change")) { //关注/取消关注游戏

            try {
                // Any failure while reading or parsing follow_game_array is caught and logged. The
                // redraw below is still queued.
                ArrayList<InterestedGame> changedGames = InterestedGameManager.parseInterestedGames(new JSONArray(notification.bundle.getString("follow_game_array")));
                if (changedGames.size() > 0) {
                    for (InterestedGame changedGame : changedGames) {
                        for (DownLoadItemDataWrapper data : adapter.getItems()) {
                            // Matching walks the adapter's items rather than the indexer, so every
                            // row with that game id is updated. For example, if game 42 becomes
                            // followed, each row whose id is 42 gets follow set to true.
                            if (data.getGameId() == changedGame.gameId) {
                                data.setFollow(changedGame.isFollow);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                StatLogger.log(e);
            }
            TaskExecutor.execute(new FollowStateNotifyTask("ReceiveUtil[receiveCommon5]", TaskPriority.UI, adapter));
        } else if (notification.id.equals("base_biz_has_upgrade_app_list")) { //通知有更新可用

            // Only wrappers that have package info and no active download record are compared with
            // the installed version. Games that are not installed are skipped.
            for (DownLoadItemDataWrapper wrapper : indexer.values()) {
                PkgBase gpkg = wrapper.getGpkg();
                if (gpkg != null) {
                    if (wrapper.getDownloadRecord() == null) {
                        InstalledGameInfo installedGameInfo = PackageHelper.getInstance().getInstalledGameInfo(gpkg.pkgName);
                        if (installedGameInfo == null) {
                            continue;
                        }
                        int versionCode = installedGameInfo.versionCode;
                        // If the listed versionCode is 12 and the installed one is 10, the row
                        // switches to needing an upgrade. An equal or lower code leaves the flags
                        // unchanged.
                        if (gpkg.versionCode > versionCode) {
                            wrapper.setInstalled(false);
                            wrapper.setNeedUpgrade(true);
                        }
                    }
                }
            }
            // A single redraw is queued after the whole loop, not one per wrapper.
            TaskExecutor.execute(new UpgradeNotifyTask("ReceiveUtil[receiveCommon6]", TaskPriority.UI, adapter));
        }
    }
}
