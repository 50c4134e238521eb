/*
 * Converts image download progress for a PageScalableGalleryView page into a percentage shown on
 * that page's round progress bar.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

final class ProgressUpdateListener implements ImageLoader.ProgressListener {
    final PageScalableGalleryView.PageScalableGalleryViewAdapter adapter;
    final RoundProgressBar progressBar;

    ProgressUpdateListener(PageScalableGalleryView.PageScalableGalleryViewAdapter adapter, RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Whole-number result: 750 of 1000 gives 75; total must be nonzero or the integer division
        // throws.
        this.progressBar.setProgress(current * 100 / total);
    }
}
