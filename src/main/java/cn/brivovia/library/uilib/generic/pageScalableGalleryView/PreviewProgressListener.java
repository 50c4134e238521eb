/*
 * Maps download progress of a PreviewPageScalableGalleryView page onto its round progress bar as a
 * whole-number percentage.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

final class PreviewProgressListener implements ImageLoader.ProgressListener {
    final PreviewPageScalableGalleryView.PageAdapter adapter;
    final RoundProgressBar progressBar;

    PreviewProgressListener(PreviewPageScalableGalleryView.PageAdapter adapter, RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        // The division truncates, e.g. 300 of 900 gives 33; a total of zero makes the integer
        // division throw ArithmeticException.
        this.progressBar.setProgress(current * 100 / total);
    }
}
