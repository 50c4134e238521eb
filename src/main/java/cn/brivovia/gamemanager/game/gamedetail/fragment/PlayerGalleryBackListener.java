/*
 * Tap handler for the player image gallery: a tap closes it through the fragment's back handling,
 * but only while the gallery view allows closing on tap.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import cn.brivovia.library.uilib.generic.pageScalableGalleryView.PageScalableGalleryView;

final class PlayerGalleryBackListener implements PageScalableGalleryView.OnTapListener {

    final PlayerImageGalleryFragment fragment;

    PlayerGalleryBackListener(PlayerImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTap() {
        if (this.fragment.galleryView.canCloseOnTap) {
            this.fragment.onBackPressed();
        }
    }
}
