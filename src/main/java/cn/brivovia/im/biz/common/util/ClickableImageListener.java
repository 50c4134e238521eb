/*
 * Keeps an image view from taking clicks while its image loads: the start callback turns clicking
 * off, and each of the three end callbacks (failed, complete, cancelled) turns it back on.
 */
package cn.brivovia.im.biz.common.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.brivovia.library.imageloader.ImageLoader;

/**
 * 设置图片在加载过程中不能点击
 */
final class ClickableImageListener implements ImageLoader.LoadingListener {

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // Clicking is only turned off for an ImageView, while the end callbacks turn it back on
        // for any non-null view.
        if (view instanceof ImageView) {
            view.setClickable(false);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        if (view != null) {
            view.setClickable(true);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null) {
            view.setClickable(true);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if (view != null) {
            view.setClickable(true);
        }
    }
}
