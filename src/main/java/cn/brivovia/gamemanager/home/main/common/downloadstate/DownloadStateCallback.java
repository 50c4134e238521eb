/*
 * Receives the result of DownloadStateUpdater handling one notification. When a callback is given,
 * one onFished method gets the list if follow, upgrade or download/install state changed,
 * otherwise onNotifyNotExec is called.
 */
package cn.brivovia.gamemanager.home.main.common.downloadstate;

import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

public interface DownloadStateCallback {
    void onFishedNotifyUpgrade(Notification2 notification, List<? extends DownLoadItemDataWrapper> list);

    void onFishedNotifyFollow(Notification2 notification, List<? extends DownLoadItemDataWrapper> list);

    void onFishedNotifyDownload(Notification2 notification, List<? extends DownLoadItemDataWrapper> list);

    void onNotifyNotExec(Notification2 notification);
}
