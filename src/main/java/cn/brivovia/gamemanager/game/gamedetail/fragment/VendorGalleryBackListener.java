package cn.brivovia.gamemanager.game.gamedetail.fragment;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

final class VendorGalleryBackListener implements PageScalableGalleryView.OnTapListener {

    final VendorImageGalleryFragment f;

    VendorGalleryBackListener(VendorImageGalleryFragment fragment) {
        this.f = fragment;
    }

    @Override
    public final void onTap() {
        // A tap closes the gallery only at original scale, so tapping a zoomed image never
        // navigates away.
        if (this.f.gallery.isOriginalScale) {
            this.f.onBackPressed();
        }
    }
}
