/*
 * Upload result handler for RecordDialog. On success it re-enables done, closes the loading
 * dialog, logs a stat, reports the clip and closes the dialog; on failure it shows a toast and
 * re-enables done.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.HomePageInfo;

import jiuyou.lt.R;

/*package*/ final class UploadCallback implements ImageUploader.UploadCallback {
    private final RecordDialog owner;

    UploadCallback(RecordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onUploadSuccess(UploadResult uploadResult) {
        // Re-enables the done button that RecordDialog.onClick disabled before uploading.
        owner.doneLayout.setEnabled(true);
        LoadingDialogs.dismiss(owner.loadingDialog);
        StatAggregator.getInstance().addStat("voicesuccess", "bjzl_jbzl");
        if (owner.resultListener != null) {
            // Built in the layout RecordDialog reads back: subtitle is the URL, title the local
            // path, count the duration.
            HomePageInfo homePageInfo = new HomePageInfo();
            homePageInfo.subtitle = uploadResult.url;
            homePageInfo.title = owner.voicePath;
            homePageInfo.count = owner.duration;
            owner.resultListener.onResult(homePageInfo);
        }
        // The dialog is dismissed only while it is still showing.
        if (owner.isShowing()) {
            owner.dismiss();
        }
    }

    @Override
    public void onUploadFailed(RequestResult result) {
        ToastUtil.show(R.string.text_upload_voice_fail);
        LoadingDialogs.dismiss(owner.loadingDialog);
        // Re-enabled so the user can submit the same clip again.
        owner.doneLayout.setEnabled(true);
    }
}
