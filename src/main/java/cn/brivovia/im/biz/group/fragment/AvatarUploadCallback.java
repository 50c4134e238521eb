/*
 * Receives the result of an avatar image upload started from CreateGroupFragment and writes it
 * back into that fragment's fields and views. Both outcomes first stop the fragment's uploading
 * dialog. Success stores the uploaded thumbnail URL as the group avatar and shows the local image.
 * Failure shows a toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class AvatarUploadCallback implements ImageUploader.UploadCallback {
    /**
     * Owner whose uploadingDialog, avatarUrl and avatarImageView this callback changes.
     */
    final CreateGroupFragment fragment;
    /**
     * Local image uri; it is what the preview shows, not the URL returned by the upload.
     */
    final Uri uri;

    AvatarUploadCallback(CreateGroupFragment createGroupFragment, Uri uri) {
        this.fragment = createGroupFragment;
        this.uri = uri;
    }

    @Override
    public final void onUploadSuccess(UploadResult uploadResult) {
        // Only a result with a non-empty thumbnailsUrl updates the fields; the dialog is always dismissed.
        this.fragment.uploadingDialog.stopLoading();
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.thumbnailsUrl)) {
            this.fragment.avatarUrl = uploadResult.thumbnailsUrl;
            // The preview loads the local uri, so avatarUrl alone carries the server's thumbnail
            // URL forward to group creation.
            this.fragment.avatarImageView.displayImageWithOptions(this.uri.toString(), ImageOptions.defaultNoCacheOptions());
        } else {
            ToastUtil.showToast(R.string.txt_upload_photo_fail);
        }
    }

    @Override
    public final void onUploadFailed(RequestResult requestResult) {
        this.fragment.uploadingDialog.stopLoading();
        ToastUtil.showToast(R.string.txt_upload_photo_fail);
    }
}
