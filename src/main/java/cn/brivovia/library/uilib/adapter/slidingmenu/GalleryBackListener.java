/*
 * Handles a tap on the gallery: it closes the gallery screen only when the image is at its
 * original scale, so taps on a zoomed image do nothing here.
 */
package cn.brivovia.library.uilib.adapter.slidingmenu;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

final class GalleryBackListener implements PageScalableGalleryView.OnTapListener {
    final GalleryFragment fragment;

    GalleryBackListener(GalleryFragment f) {
        fragment = f;
    }

    @Override
    public final void onTap() {
        if (fragment.galleryView.isOriginalScale) {
            fragment.onBackPressed();
        }
    }
}
