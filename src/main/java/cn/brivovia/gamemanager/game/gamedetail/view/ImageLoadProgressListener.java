/*
 * Converts image-download progress into a percentage on a round progress bar. Each update computes
 * current*100/total with integer division, so 512 of 2048 bytes loaded shows 25.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

final class ImageLoadProgressListener implements ImageLoader.ProgressListener {
    final PlayerPageScalableGalleryView.GalleryAdapter gallery;
    final RoundProgressBar progressBar;

    ImageLoadProgressListener(PlayerPageScalableGalleryView.GalleryAdapter galleryAdapter, RoundProgressBar roundProgressBar) {
        gallery = galleryAdapter;
        progressBar = roundProgressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Multiplying before dividing keeps the fraction; dividing first would give 0 until the
        // load finished. Assumes total is positive.
        progressBar.setProgress((current * 100) / total);
    }
}
