/*
 * Defers a download start until DownloadSettings reports a choice, holding every argument
 * startDownloadTask needs and passing them on unchanged.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

final class DownloadFlowCallback implements DownloadSettings.DownloadChoiceListener {
    final DownloadAssistant.DownloadCallback callback;
    /**
     * Keeps the Activity reachable for as long as this callback is referenced.
     */
    final Activity activity;
    final boolean needConfirm;
    final StoragePaths params;
    final DownLoadItemDataWrapper wrapper;

    DownloadFlowCallback(DownLoadItemDataWrapper downLoadItemDataWrapper, boolean needConfirm, DownloadAssistant.DownloadCallback downloadCallback, Activity activity, StoragePaths storagePaths) {
        this.wrapper = downLoadItemDataWrapper;
        this.needConfirm = needConfirm;
        this.callback = downloadCallback;
        this.activity = activity;
        this.params = storagePaths;
    }

    @Override
    public final void onChoice() {
        // Passes the wrapper reference captured at construction, so any changes made to that
        // object in the meantime are included.
        DownloadAssistant.startDownloadTask(this.wrapper, this.needConfirm, this.callback, this.activity, this.params);
    }
}
