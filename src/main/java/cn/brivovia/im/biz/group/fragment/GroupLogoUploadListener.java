/*
 * Links an image upload to the logo update in GroupManageFragment. A successful upload with a
 * non-empty thumbnailsUrl passes that URL to the fragment's updateLogo, and this path leaves the
 * loading dialog open. A failed upload dismisses the dialog and shows the upload-failed toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GroupLogoUploadListener implements ImageUploader.UploadCallback {
    GroupLogoUploadListener(GroupManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.thumbnailsUrl)) {
            GroupManageFragment.updateLogo(fragment, uploadResult.thumbnailsUrl);
        }
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        ToastUtil.showToastRes(R.string.txt_upload_photo_fail);
    }

    final GroupManageFragment fragment;
}
