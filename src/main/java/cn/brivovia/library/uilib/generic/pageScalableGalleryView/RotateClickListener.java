/*
 * Rotates the image on the current PageScalableGalleryView page by a further 90 degrees on each
 * click, keeping the running angle in the owner's rotationDegrees.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import cn.brivovia.library.util.imagezoom.ImageViewTouch;

import jiuyou.lt.R;

final class RotateClickListener implements View.OnClickListener {
    final PageScalableGalleryView owner;

    RotateClickListener(PageScalableGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing unless the pager holds the gallery adapter, that adapter has a current
        // page, and the page has an ImageViewTouch under img_view.
        if (this.owner.viewPager.getAdapter() != null && this.owner.viewPager.getAdapter() instanceof PageScalableGalleryView.PageScalableGalleryViewAdapter) {
            View currentView = ((PageScalableGalleryView.PageScalableGalleryViewAdapter) this.owner.viewPager.getAdapter()).currentView;
            if (currentView != null) {
                View imageView = currentView.findViewById(R.id.img_view);
                if (imageView != null && imageView instanceof ImageViewTouch) {
                    // Angles wrap only once they pass 360: 270 becomes 360, and the next click
                    // gives 450 % 360 = 90.
                    float degrees = 90.0F + this.owner.rotationDegrees;
                    if (degrees > 360.0F) {
                        degrees %= 360.0F;
                    }

                    this.owner.rotationDegrees = degrees;
                    ((ImageViewTouch) imageView).setImageRotation(degrees);
                }

            }
        }
    }
}
