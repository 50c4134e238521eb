/*
 * Shows a page's round progress bar while its image loads in PageScalableGalleryView and hides it
 * once loading ends by any path; a failed load also pops a toast with the load-failure text.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;

import jiuyou.lt.R;

final class LoadingProgressListener implements ImageLoader.LoadingListener {
    final PageScalableGalleryView.PageScalableGalleryViewAdapter adapter;
    final RoundProgressBar progressBar;

    LoadingProgressListener(PageScalableGalleryView.PageScalableGalleryViewAdapter adapter, RoundProgressBar progressBar) {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        // The toast takes the owner view's context, reached through the adapter, with 2000 as its
        // duration argument, and is shown before the bar is hidden.
        CustomToast.makeText(this.adapter.owner.getContext(), this.adapter.owner.getContext().getString(R.string.load_img_fail), 2000).show();
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Completion only hides the bar; the bitmap is not placed into any view by this listener.
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        this.progressBar.setVisibility(View.GONE);
    }
}
