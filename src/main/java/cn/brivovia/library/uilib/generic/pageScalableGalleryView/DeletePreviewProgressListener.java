/*
 * Turns download progress for a page of the deletable preview gallery into a percentage on that
 * page's round progress bar.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

final class DeletePreviewProgressListener implements ImageLoader.ProgressListener {
    final PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter adapter;
    final RoundProgressBar progressBar;

    DeletePreviewProgressListener(PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter adapter, RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Whole-number percentage, truncated: 512 of 2048 gives 25, 1 of 3 gives 33; a total of
        // zero makes the integer division throw.
        this.progressBar.setProgress(current * 100 / total);
    }
}
