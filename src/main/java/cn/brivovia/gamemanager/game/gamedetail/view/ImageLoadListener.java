/*
 * Waits for the gallery image at imageUrl to finish loading, then asks the GalleryAdapter to load
 * it again into the captured zoomable view and container. The url and views given at construction
 * are used instead of the callback's own arguments, and the decoded bitmap is ignored. The start,
 * failure and cancellation callbacks do nothing.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;

final class ImageLoadListener implements ImageLoader.LoadingListener {
    final PlayerPageScalableGalleryView.GalleryAdapter listener;
    final String imageUrl;
    final ImageViewTouch imageView;
    final View containerView;

    ImageLoadListener(PlayerPageScalableGalleryView.GalleryAdapter adapter, String imgUrl, ImageViewTouch imageViewTouch, View view) {
        this.listener = adapter;
        this.imageUrl = imgUrl;
        this.imageView = imageViewTouch;
        this.containerView = view;
    }

    @Override
    public final void onLoadingStarted(String imgUrl, View view) {

    }

    @Override
    public final void onLoadingFailed(String imgUrl, View view) {

    }

    @Override
    public final void onLoadingComplete(String imgUrl, View view, Bitmap bitmap) {
        this.listener.loadImage(this.imageUrl, this.imageView, this.containerView);
    }

    @Override
    public final void onLoadingCancelled(String imgUrl, View view) {

    }
}
