/*
 * Handles the result of a photo action started from PhotoViewFragment and updates its list and
 * pager when the result carries photo info. clickType is compared with the fragment's deleteType
 * and setCoverType to pick the update. The loading dialog is dismissed whenever the fragment is
 * still attached, whether or not photo info came back.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

/**
 * 图片操作监听
 */
class PhotoViewResultListener extends IResultListener {

    final PhotoViewFragment fragment;

    final int clickType;

    PhotoViewResultListener(PhotoViewFragment fragment, int clickType) {
        this.fragment = fragment;
        this.clickType = clickType;
    }

    @Override
    public void onResult(Bundle resultData) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // The class loader is set so the parcelable under photos can be read from the bundle.
            resultData.setClassLoader(UserHomePageInfo.class.getClassLoader());
            UserPhotoInfo info = resultData.getParcelable("photos");
            if (info != null) {
                if (clickType == fragment.deleteType) {
                    fragment.photoInfo.userPhotoList.remove(fragment.pager.currentPhoto);
                } else if (clickType == fragment.setCoverType) {
                    fragment.pager.setCurrentItem(0, false);
                }
                // Both action types end by refreshing the adapter, the shown photo and the title.
                fragment.adapter.notifyDataSetChanged();
                fragment.showPhoto(fragment.pager.currentPhoto);
                PhotoViewFragment.setTitle(fragment);
            }

            // 消除对话框
            LoadingDialogs.dismiss(fragment.loadingDialog);
        }
    }

}
