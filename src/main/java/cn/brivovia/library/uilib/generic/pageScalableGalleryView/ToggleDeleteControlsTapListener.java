/*
 * Single taps on a deletable preview image toggle the owner's controlsVisible flag and hide or
 * show the title bar and back label with it.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;

final class ToggleDeleteControlsTapListener implements ImageViewTouch.OnSingleTapListener {
    final PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter adapter;

    ToggleDeleteControlsTapListener(PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSingleTapConfirmed() {
        // controlsVisible starts true, so the first tap hides the controls and the next one brings
        // them back.
        if (this.adapter.owner.controlsVisible) {
            this.adapter.owner.controlsVisible = false;
            this.adapter.owner.titleBar.setVisibility(View.GONE);
            this.adapter.owner.backButton.setVisibility(View.GONE);
        } else {
            this.adapter.owner.controlsVisible = true;
            this.adapter.owner.titleBar.setVisibility(View.VISIBLE);
            this.adapter.owner.backButton.setVisibility(View.VISIBLE);
        }

    }
}
