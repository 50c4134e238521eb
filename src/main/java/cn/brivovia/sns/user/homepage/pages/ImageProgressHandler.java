/*
 * Feeds large-image download progress from the image loader into a round progress bar and logs
 * every update.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

final class ImageProgressHandler implements ImageLoader.ProgressListener {
    final PhotoViewFragment.PhotoViewHost photoViewHost;
    final RoundProgressBar progressBar;

    ImageProgressHandler(PhotoViewFragment.PhotoViewHost host, RoundProgressBar bar) {
        this.photoViewHost = host;
        this.progressBar = bar;
    }

    @Override
    public final void onProgressUpdate(String imageUri, View view, int current, int total) {
        StatLogger.debug("PhotoViewActivity# load large image, current:" + current + " total:" + total, new Object[0]);
        // This is an integer percentage: 3 of 8 gives 300 / 8 = 37. Multiplying before dividing
        // keeps the result from truncating to 0.
        this.progressBar.setProgress((current * 100) / total);
        // The progress goes away once the whole picture is in.
        if (current >= total) {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
