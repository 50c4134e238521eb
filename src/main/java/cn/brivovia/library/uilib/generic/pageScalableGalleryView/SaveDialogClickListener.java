/*
 * Dialog button that saves the owner gallery's current image from the image loader's cache file
 * and then dismisses the dialog.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.app.Dialog;
import android.view.View;

import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.util.AppUtils;

final class SaveDialogClickListener implements View.OnClickListener {
    final PageScalableGalleryView.PageScalableGalleryViewAdapter adapter;
    final Dialog dialog;

    SaveDialogClickListener(PageScalableGalleryView.PageScalableGalleryViewAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Saving comes first, so the dialog stays open until AppUtils.saveImage returns.
        AppUtils.saveImage(ImageLoaderProxy.getInstance().getCacheFile(this.adapter.owner.getCurrentImageUrl()));
        this.dialog.dismiss();
    }
}
