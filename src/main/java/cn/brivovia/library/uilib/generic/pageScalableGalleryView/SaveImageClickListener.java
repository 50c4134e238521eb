/*
 * Saves the current gallery image by looking up its cached file through ImageLoaderProxy for the
 * owner's current image URL and handing that file to AppUtils.saveImage.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.util.AppUtils;

final class SaveImageClickListener implements View.OnClickListener {
    final PageScalableGalleryView owner;

    SaveImageClickListener(PageScalableGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.saveImage(ImageLoaderProxy.getInstance().getCacheFile(this.owner.getCurrentImageUrl()));
    }
}
