/*
 * Reports a finished image load back to PageScalableGalleryViewAdapter.onImageLoaded, passing the
 * URI, image view and page view captured when the listener was created; start, failure and cancel
 * are ignored.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;

final class ImageLoadCompleteListener implements ImageLoader.LoadingListener {
    final PageScalableGalleryView.PageScalableGalleryViewAdapter adapter;
    final String uri;
    final ImageViewTouch touch;
    final View view;

    ImageLoadCompleteListener(PageScalableGalleryView.PageScalableGalleryViewAdapter adapter, String uri, ImageViewTouch touch, View view) {
        this.adapter = adapter;
        this.uri = uri;
        this.touch = touch;
        this.view = view;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Uses the captured uri and view, not the imageUri and view the loader passes in, so the
        // adapter gets back exactly the values it registered.
        this.adapter.onImageLoaded(this.uri, this.touch, this.view);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
