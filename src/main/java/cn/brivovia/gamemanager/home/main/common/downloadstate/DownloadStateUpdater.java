/*
 * Brings a list of download-button data wrappers in line with one framework notification, then
 * reports the result through DownloadStateCallback. handleEvent picks a path by notification id.
 * Follow and upgrade events work on the whole list. Every other id is first narrowed to the
 * wrappers whose game id and package name match those carried in the bundle, and the narrowed list
 * goes to applyDownloadEvent. Each path changes the wrappers in place. With a callback, each path
 * ends in exactly one call: the matching onFished method if any wrapper changed, otherwise
 * onNotifyNotExec.
 */
package cn.brivovia.gamemanager.home.main.common.downloadstate;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification 处理器
 * 辅助处理通用通知，例如下载、关注游戏、更新、卸载等通知，从而更新应用下载状态信息
 */
public final class DownloadStateUpdater {

    /**
     * Created on the first getInstance call; the class has no other fields, and handleEvent and
     * applyDownloadEvent are static.
     */
    private static DownloadStateUpdater instance;

    public static DownloadStateUpdater getInstance() {
        if (instance == null) {
            instance = new DownloadStateUpdater();
        }
        return instance;
    }

    /**
     * 处理多个相关的通知事件，按需批量更新
     * @param notification 一个通知
     * @param list 待更新的数据列表
     * @param callback 处理结果回调，如果不需要则传 null
     */
    public static void handleEvent(Notification2 notification, List<? extends DownLoadItemDataWrapper> list, DownloadStateCallback callback) {
        // A null or empty list returns before any callback runs, so in that case the caller gets
        // neither an onFished call nor onNotifyNotExec.
        if (list == null || list.size() == 0) {
            return;
        }
        // 获取游戏关注的通知
        if (notification.id.equals("base_biz_follow_state_change")) {
            // Set as soon as any followed-game entry matches a wrapper's game id, even if that
            // wrapper already held the same follow value.
            boolean hasChanged = false;
            // The bundle carries the followed games as a JSON array string; when that string is
            // missing or empty, parsing is skipped and the callback gets onNotifyNotExec.
            String followGamesJson = notification.bundle.getString("follow_game_array");
            if (!TextUtils.isEmpty(followGamesJson)) {
                ArrayList<InterestedGame> interestedGameArrayList = InterestedGameManager.parseInterestedGames(ToastUtil.parseJsonArray(followGamesJson));
                if (interestedGameArrayList.size() > 0) {
                    // Every parsed entry is compared with every wrapper, so each wrapper whose id
                    // appears takes that entry's follow flag; if an id appears twice, the later
                    // entry wins.
                    for (InterestedGame inter : interestedGameArrayList) {
                        for (DownLoadItemDataWrapper wrapper : list) {
                            if (wrapper.getGameId() == inter.gameId) {
                                wrapper.setFollow(inter.isFollow);
                                if (!hasChanged) {
                                    hasChanged = true;
                                }
                            }
                        }
                    }
                }
            }
            if (callback != null) {
                if (hasChanged) {
                    callback.onFishedNotifyFollow(notification, list);
                } else {
                    callback.onNotifyNotExec(notification);
                }
            }
        } else if (notification.id.equals("base_biz_has_upgrade_app_list")) {
            // 获取有更新(not uninstalled/not installing)的通知
            boolean hasChanged = false;
            // Wrappers without package data, or with a download record, are skipped, so a game
            // that has a download record keeps its download-driven state.
            for (DownLoadItemDataWrapper wrapper : list) {
                PkgBase pkgBase = wrapper.getGpkg();
                if (pkgBase == null) {
                    continue;
                }
                if (wrapper.getDownloadRecord() != null) {
                    continue;
                }
                // 是否有更新
                InstalledGameInfo info = PackageHelper.getInstance().getInstalledGameInfo(pkgBase.pkgName);
                // Only installed packages are compared. Example: server versionCode 12 against
                // installed 10 marks the wrapper not installed and needing upgrade, while 10
                // against 10, or no install, leaves it untouched. This path never clears
                // needUpgrade.
                if (info != null) {
                    int installedVersionCode = info.versionCode;
                    if (pkgBase.versionCode > installedVersionCode) {
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                        wrapper.setInstalled(false);
                        wrapper.setNeedUpgrade(true);
                    }
                }
            }
            // The upgrade callback receives the whole list, not only the wrappers that changed.
            if (callback != null) {
                if (hasChanged) {
                    callback.onFishedNotifyUpgrade(notification, list);
                } else {
                    callback.onNotifyNotExec(notification);
                }
            }
        } else { // 下载通知或安装通知
            // gameId 0 and a null package mean no target was found; unless both are filled below,
            // filteredList stays empty and applyDownloadEvent ends in onNotifyNotExec.
            int gameId = 0;
            String gamePkgName = null;
            // 没有匹配到通知对应的数据时，不更新任何数据
            List<? extends DownLoadItemDataWrapper> filteredList = new ArrayList<DownLoadItemDataWrapper>();
            Bundle data = notification.bundle;
            if (notification != null && data != null) {
                // These ids carry the affected DownloadRecord under download_record, matching the
                // ids that applyDownloadEvent reads with that key in its state, cancel,
                // extracting, clear and silent-install groups.
                if (notification.id.equals("base_biz_download_event_pause")
                        || notification.id.equals("base_biz_download_event_complete")
                        || notification.id.equals("base_biz_download_event_error")
                        || notification.id.equals("base_biz_package_start_extracting_data_package")
                        || notification.id.equals("base_biz_download_event_pending")
                        || notification.id.equals("base_biz_download_event_queue")
                        || notification.id.equals("base_biz_download_event_stop")
                        || notification.id.equals("base_biz_download_event_prepare")
                        || notification.id.equals("base_biz_download_event_retry")

                        || notification.id.equals("base_biz_download_event_cancel")
                        || notification.id.equals("base_biz_delete_download_record_complete")
                        || notification.id.equals("base_biz_package_extracting_data_package")
                        || notification.id.equals("base_biz_package_clear_installing_or_extracting_state")

                        || notification.id.equals("base_biz_package_start_silent_install")) {
                    DownloadRecord record = (DownloadRecord) data.getParcelable("download_record");
                    if (record != null) {
                        gameId = record.gameId;
                        gamePkgName = record.pkgName;
                    }
                } else if (notification.id.equals("base_biz_download_event_receive_file_length")
                        || notification.id.equals("base_biz_download_event_resume")
                        || notification.id.equals("base_biz_download_event_progress_update")) {
                    // Progress-type events wrap the record in DownloadEventData, so the ids come
                    // from its nested downloadRecord.
                    DownloadEventData eventData = (DownloadEventData) data.getParcelable("download_event_data");
                    if (eventData != null && eventData.downloadRecord != null) {
                        gameId = eventData.downloadRecord.gameId;
                        gamePkgName = eventData.downloadRecord.pkgName;
                    }
                } else if (notification.id.equals("base_biz_package_installed")
                        || notification.id.equals("base_biz_package_uninstalled")) {
                    // Install and uninstall events name the game through InstalledGameInfo; ids
                    // not listed in any group leave gameId at 0.
                    InstalledGameInfo installedGameInfo = (InstalledGameInfo) notification.bundle.getParcelable("installed_game_info");
                    if (installedGameInfo != null) {
                        gameId = installedGameInfo.gameId;
                        gamePkgName = installedGameInfo.packageName;
                    }
                }

                // A wrapper must match both values. Example: an event for game 42 with package a.b
                // keeps only wrappers with id 42 and package a.b; a wrapper with id 42 but another
                // package is not updated.
                List<DownLoadItemDataWrapper> newList = new ArrayList<>();
                if (gameId != 0 && !TextUtils.isEmpty(gamePkgName) && list != null && list.size() != 0) {
                    for (DownLoadItemDataWrapper wrapper : list) {
                        if (gameId == wrapper.getGameId() && gamePkgName.equals(wrapper.getPkgName())) {
                            newList.add(wrapper);
                        }
                    }
                    filteredList = newList;
                }
            }
            // The callback later receives this filtered list, not the caller's full list.
            applyDownloadEvent(notification, filteredList, callback);
        }
    }

    /**
     * Works on wrappers already filtered by handleEvent; hasChanged is shared across the loop, so
     * one changed wrapper is enough for onFishedNotifyDownload to receive the whole filtered list.
     */
    private static void applyDownloadEvent(Notification2 notification, List<? extends DownLoadItemDataWrapper> list, DownloadStateCallback callback) {
        boolean hasChanged = false;
        for (DownLoadItemDataWrapper wrapper : list) {
            if (notification == null || wrapper == null) {
                continue;
            }
            Bundle extraData = notification.bundle;
            // A wrapper without a download record first reads its stored one, so the first event
            // of a download (prepare) already applies to it. Install or uninstall events for a
            // game with no record still end in onNotifyNotExec.
            wrapper.checkDownloadRecord();
            DownloadRecord record = wrapper.getDownloadRecord();
            if (record != null) {
                // State events copy only downloadState, errorState and appDestPath into the
                // wrapper's own record object, keeping its byte counts. This group includes
                // start_extracting_data_package, which is a different id from
                // extracting_data_package handled further down.
                if (notification.id.equals("base_biz_download_event_pause")
                        || notification.id.equals("base_biz_download_event_complete")
                        || notification.id.equals("base_biz_download_event_error")
                        || notification.id.equals("base_biz_package_start_extracting_data_package")
                        || notification.id.equals("base_biz_download_event_pending")
                        || notification.id.equals("base_biz_download_event_queue")
                        || notification.id.equals("base_biz_download_event_stop")
                        || notification.id.equals("base_biz_download_event_prepare")
                        || notification.id.equals("base_biz_download_event_retry")) {
                    DownloadRecord temp = (DownloadRecord) extraData.getParcelable("download_record");
                    if (temp != null) {
                        record.downloadState = temp.downloadState;
                        record.errorState = temp.errorState;
                        record.appDestPath = temp.appDestPath;
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_download_event_receive_file_length")
                        || notification.id.equals("base_biz_download_event_resume")
                        || notification.id.equals("base_biz_download_event_progress_update")) {
                    // Progress events also copy downloaded bytes, file length and speed from the
                    // event data, and ask for an animated redraw.
                    DownloadEventData eventData = (DownloadEventData) extraData.getParcelable("download_event_data");
                    if (eventData != null && eventData.downloadRecord != null) {
                        record.downloadState = eventData.downloadRecord.downloadState;
                        record.errorState = eventData.downloadRecord.errorState;
                        record.downloadedBytes = eventData.downloadedBytes;
                        record.fileLength = eventData.fileLength;
                        wrapper.setNeedAnimation(true);
                        wrapper.setCurSpeed(eventData.speed);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_download_event_cancel")
                        || notification.id.equals("base_biz_delete_download_record_complete")) {
                    // Only the presence of the bundle record is checked; dropping the wrapper's
                    // record lets checkInstalledAndNeedUpgrade recompute its installed and upgrade
                    // state.
                    DownloadRecord cancelRecord = (DownloadRecord) notification.bundle.getParcelable("download_record");
                    if (cancelRecord != null) {
                        wrapper.setDownloadRecord(null);
                        // 检查是否存在更新
                        wrapper.checkInstalledAndNeedUpgrade();
                        wrapper.setNeedAnimation(true);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_package_installed")) {
                    // The wrapper's download record is left in place; only the installed flag
                    // changes.
                    InstalledGameInfo installedGameInfo = (InstalledGameInfo) notification.bundle.getParcelable("installed_game_info");
                    if (installedGameInfo != null) {
                        wrapper.setInstalled(true);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_package_extracting_data_package")) {
                    // Unlike the state events, the wrapper's record is replaced by the bundle's
                    // record with downloadState forced to 6. Progress and zipFileLength come back
                    // as 0 when the extras lack them, as Bundle getters do.
                    DownloadRecord temp = (DownloadRecord) extraData.getParcelable("download_record");
                    if (temp != null) {
                        int progress = extraData.getInt("progress");
                        long zipFileLength = extraData.getLong("zipFileLength");
                        temp.downloadState = 6;
                        wrapper.setDownloadRecord(temp);
                        wrapper.setExtractingProgress(progress);
                        wrapper.setZipFileLength(zipFileLength);
                        wrapper.setNeedAnimation(true);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_package_uninstalled")) {
                    // Uninstall clears both installed and needUpgrade but keeps the download
                    // record.
                    InstalledGameInfo installedGameInfo = (InstalledGameInfo) notification.bundle.getParcelable("installed_game_info");
                    if (installedGameInfo != null) {
                        wrapper.setInstalled(false);
                        wrapper.setNeedUpgrade(false);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_package_clear_installing_or_extracting_state")) {
                    // Only the presence of the bundle record is checked; the wrapper is set to not
                    // installed, state 3 and extracting progress 0.
                    DownloadRecord r = (DownloadRecord) notification.bundle.getParcelable("download_record");
                    if (r != null) {
                        wrapper.setInstalled(false);
                        wrapper.setDownloadState(3);
                        wrapper.setExtractingProgress(0);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                } else if (notification.id.equals("base_biz_package_start_silent_install")) {
                    // Sets wrapper state 5 and not installed without touching the record's own
                    // fields.
                    DownloadRecord r = (DownloadRecord) notification.bundle.getParcelable("download_record");
                    if (r != null) {
                        wrapper.setInstalled(false);
                        wrapper.setDownloadState(5);
                        if (!hasChanged) {
                            hasChanged = true;
                        }
                    }
                }
            }
        }
        // An empty filtered list never sets hasChanged, so with a callback it always ends in
        // onNotifyNotExec.
        if (callback != null) {
            if (hasChanged) {
                callback.onFishedNotifyDownload(notification, list);
            } else {
                callback.onNotifyNotExec(notification);
            }
        }
    }
}
