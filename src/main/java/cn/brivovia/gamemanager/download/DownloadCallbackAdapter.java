/*
 * Bridges a download choice callback to an immediate multi-item start: the list, activity,
 * callback and storage states given at construction are passed unchanged to
 * DownloadAssistant.startMultiDownloadNow each time onChoice runs.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;

import java.util.List;

/**
 * 继续下载的回调
 */
final class DownloadCallbackAdapter implements DownloadSettings.DownloadChoiceListener {

    final List items;
    final Activity activity;
    final DownloadAssistant.DownloadCallback config;
    final StoragePaths storageStates;

    DownloadCallbackAdapter(List list, Activity activity, DownloadAssistant.DownloadCallback config, StoragePaths paths) {
        items = list;
        this.activity = activity;
        this.config = config;
        this.storageStates = paths;
    }

    @Override
    public void onChoice() {
        DownloadAssistant.startMultiDownloadNow(items, activity, config, storageStates);
    }
}
