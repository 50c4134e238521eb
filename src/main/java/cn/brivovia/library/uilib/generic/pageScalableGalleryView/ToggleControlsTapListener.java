/*
 * Single taps on a PreviewPageScalableGalleryView image flip the owner's enabled flag and show or
 * hide the title and bottom bars to match.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;

final class ToggleControlsTapListener implements ImageViewTouch.OnSingleTapListener {
    final PreviewPageScalableGalleryView.PageAdapter adapter;

    ToggleControlsTapListener(PreviewPageScalableGalleryView.PageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onSingleTapConfirmed() {
        // enabled stands for the bars' visibility, so the flag and both bars change together to
        // keep later taps in step.
        if (this.adapter.owner.enabled) {
            this.adapter.owner.enabled = false;
            this.adapter.owner.titleBar.setVisibility(View.GONE);
            this.adapter.owner.bottomBar.setVisibility(View.GONE);
        } else {
            this.adapter.owner.enabled = true;
            this.adapter.owner.titleBar.setVisibility(View.VISIBLE);
            this.adapter.owner.bottomBar.setVisibility(View.VISIBLE);
        }

    }
}
