/*
 * Receives the outcome of uploading one profile photo. On success it adds a photo holding the
 * returned URL and thumbnail URL to the edit fragment's list, redraws the grid, and submits the
 * list if it changed. On failure it closes the loading dialog and shows a toast.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;

import jiuyou.lt.R;

final class PhotoUploadCallback implements ImageUploader.UploadCallback {
    final UserInfoEditFragment fragment;

    PhotoUploadCallback(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // A success that arrives after the fragment is detached is dropped, so the photo is
        // neither added nor submitted.
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            StatAggregator.getInstance().addStat("uploadphotosuccess", "bjzl_xxz");
            UserPhoto newPhoto = new UserPhoto();
            newPhoto.photoUrl = result.url;
            newPhoto.thumbnailsUrl = result.thumbnailsUrl;
            this.fragment.photoList.add(newPhoto);
            UserInfoEditFragment.refreshPhotoGrid(this.fragment, false);
            if (this.fragment.isPhotoChanged()) {
                UserInfoEditFragment.submitPhotos(this.fragment);
            }
        }
    }

    @Override
    public final void onUploadFailed(RequestResult err) {
        // The failure path does not check whether the fragment is still attached.
        LoadingDialogs.dismiss(this.fragment.loadingDialog);
        ToastUtil.showToast(R.string.txt_upload_photo_fail);
    }
}
