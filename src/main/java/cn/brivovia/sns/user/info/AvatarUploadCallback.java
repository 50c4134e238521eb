/*
 * Receives the result of an avatar image upload for the profile fill screen. On success it stores
 * the returned image and thumbnail URLs on the fragment's guide info, then calls the fragment's
 * uploadCustomAvatar step. On failure it closes the loading dialog, shows a toast and reports a
 * save failure.
 */
package cn.brivovia.sns.user.info;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 上传头像的回调
 */
final class AvatarUploadCallback implements ImageUploader.UploadCallback {
    final UserProfileFillFragment fragment;

    AvatarUploadCallback(UserProfileFillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult data) {
        // Skips everything once the fragment is detached or has no activity, so no further step
        // starts from a screen that is gone.
        if (!fragment.isAdded() || fragment.getActivity() == null) return;
        if (fragment.guideInfo != null) {
            // A null result stores empty strings rather than null URLs.
            fragment.guideInfo.setCustomAvatar(data == null ? "" : data.url);
            fragment.guideInfo.setCustomThumbnailAvatar(data == null ? "" : data.thumbnailsUrl);
        }
        fragment.uploadCustomAvatar();
    }

    @Override
    public final void onUploadFailed(RequestResult result) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        ToastUtil.showToastRes(R.string.txt_upload_photo_fail);
        // A save failure is reported only when a result object exists to supply the code.
        if (result != null) {
            ProfileStat.reportSaveFail(fragment.type, result.code);
        }
    }
};
