/*
 * Handles the back button of the deletable preview gallery by asking the owner's close listener to
 * close; with no listener set, a click does nothing.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryViewWithDelete owner;

    BackClickListener(PreviewPageScalableGalleryViewWithDelete owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.closeListener != null) {
            this.owner.closeListener.onClose();
        }

    }
}
