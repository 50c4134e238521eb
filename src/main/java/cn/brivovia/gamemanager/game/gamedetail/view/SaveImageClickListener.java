/*
 * Handles the save action of an image dialog. On a click it finds the image shown on the gallery's
 * pager, asks the image loader for the cached file of that image's URL, saves that file, and
 * closes the dialog.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.util.AppUtils;

final class SaveImageClickListener implements View.OnClickListener {
    final PlayerPageScalableGalleryView.GalleryAdapter gallery;
    final Dialog dialog;

    SaveImageClickListener(PlayerPageScalableGalleryView.GalleryAdapter galleryAdapter, Dialog checkBuyDialog) {
        gallery = galleryAdapter;
        dialog = checkBuyDialog;
    }

    /**
     * Saves the page the user is on when tapping, by passing its cached file to
     * saveImage, then closes the dialog.
     */
    @Override
    public final void onClick(View view) {
        ImageLoaderProxy imageLoader = ImageLoaderProxy.getInstance();
        PlayerPageScalableGalleryView galleryView = gallery.outer;
        // The page is read at click time. The URL comes from the adapter now attached to the
        // pager, not from the stored adapter field.
        int position = galleryView.pager.getCurrentItem();
        AppUtils.saveImage(imageLoader.getCacheFile(
                ((PlayerPageScalableGalleryView.GalleryAdapter) galleryView.pager.getAdapter()).getItemUrl(position)));
        dialog.dismiss();
    }
}
