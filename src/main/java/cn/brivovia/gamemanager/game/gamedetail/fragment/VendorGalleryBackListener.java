/*
 * Tap handler for the vendor gallery that closes it through the fragment's back handling, but only
 * while the gallery is at its original scale.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

final class VendorGalleryBackListener implements PageScalableGalleryView.OnTapListener {

    final VendorImageGalleryFragment fragment;

    VendorGalleryBackListener(VendorImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTap() {
        if (this.fragment.gallery.isOriginalScale) {
            this.fragment.onBackPressed();
        }
    }
}
