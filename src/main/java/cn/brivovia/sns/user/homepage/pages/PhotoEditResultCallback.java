package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

/**
 * The photo viewer's result in edit mode: the photos as they are after deleting or reordering
 * there become the editor's saved photos.
 */
class PhotoEditResultCallback extends IResultListener {
    final PhotoItemClickListener listener;

    PhotoEditResultCallback(PhotoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Bundle bundle) {
        UserInfoEditFragment fragment = listener.fragment;
        if (bundle == null || !fragment.isAdded()) {
            return;
        }
        bundle.setClassLoader(UserPhotoInfo.class.getClassLoader());
        UserPhotoInfo photos = bundle.getParcelable("photos");
        if (photos != null) {
            fragment.userInfo.userPhotoInfo = photos;
            UserInfoEditFragment.refreshPhotoGrid(fragment, true);
            fragment.savePhotoState();
            UserInfoEditFragment.saveUserInfo(fragment);
        }
    }
}
