/*
 * Drives one page of the deletable preview gallery while its image loads: the round progress bar
 * is shown when loading starts and hidden on every outcome, and only a completed load puts the
 * bitmap into the zoomable image view.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.util.imagezoom.ImageViewTouch;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

final class DeletePreviewImageLoadListener implements ImageLoader.LoadingListener {
    final PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter adapter;
    final RoundProgressBar progressBar;
    final ImageViewTouch touch;

    DeletePreviewImageLoadListener(PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter adapter, RoundProgressBar progressBar, ImageViewTouch touch) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.touch = touch;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The bitmap is set here by the listener itself, so failed or cancelled loads leave the
        // image view with whatever it showed before.
        this.touch.setImageBitmap(bitmap);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.progressBar.setVisibility(View.GONE);
    }
}
