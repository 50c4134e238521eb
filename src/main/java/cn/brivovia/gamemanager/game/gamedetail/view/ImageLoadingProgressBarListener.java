/*
 * Drives a round progress bar from image-loading lifecycle events. The bar is made visible when a
 * load starts and hidden on completion, failure or cancellation, so it does not stay on screen
 * after a load ends.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import jiuyou.lt.R;

final class ImageLoadingProgressBarListener implements ImageLoader.LoadingListener {
    final PlayerPageScalableGalleryView.GalleryAdapter gallery;
    final RoundProgressBar progressBar;

    ImageLoadingProgressBarListener(PlayerPageScalableGalleryView.GalleryAdapter galleryAdapter, RoundProgressBar roundProgressBar) {
        gallery = galleryAdapter;
        progressBar = roundProgressBar;
    }

    @Override
    public final void onLoadingStarted(String uri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String uri, View view) {
        // A failed load also shows a toast, whose text is read through the context of the
        // gallery's outer view.
        ToastUtil.showToast(gallery.outer.getContext().getString(R.string.load_img_fail));
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String uri, View view) {
        progressBar.setVisibility(View.GONE);
    }
}
