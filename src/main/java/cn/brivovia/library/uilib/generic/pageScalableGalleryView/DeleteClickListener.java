/*
 * Deletes the image on the current page of the deletable preview gallery, broadcasts its position,
 * and then either closes the gallery or refreshes the position label.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;

import jiuyou.lt.R;

final class DeleteClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryViewWithDelete owner;

    DeleteClickListener(PreviewPageScalableGalleryViewWithDelete owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.adapter != null && this.owner.viewPager != null) {
            int currentItem = this.owner.viewPager.getCurrentItem();
            // count is read before the removal, so it is the old page count that decides which
            // case applies below.
            int count = this.owner.viewPager.getAdapter().getCount();
            PreviewPageScalableGalleryViewWithDelete.GalleryPagerAdapter galleryAdapter = this.owner.adapter;
            // An entry is removed only for an index inside the list; notifyDataSetChanged then
            // rebuilds the pages.
            if (galleryAdapter.uris != null && currentItem >= 0 && currentItem < galleryAdapter.uris.size()) {
                galleryAdapter.uris.remove(currentItem);
                galleryAdapter.notifyDataSetChanged();
            }

            // The notification carries the index the page had before deletion and is sent after
            // the removal step.
            Bundle bundle = new Bundle();
            bundle.putInt("position", currentItem);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("album_preview_picture_delete", bundle));
            // Deleting the only image closes the gallery instead of leaving an empty pager.
            if (count == 1 && currentItem == 0) {
                if (this.owner.closeListener != null) {
                    this.owner.closeListener.onClose();
                }
            } else if (count == currentItem + 1) {
                // The deleted page was the last one, so the old 0-based index equals the 1-based
                // position of the new last page, e.g. deleting page 3 of 3 gives 2 and 2; getCount
                // is read after the removal.
                this.owner.backButton.setText(this.owner.getContext().getString(R.string.label_gallery_index, currentItem, this.owner.viewPager.getAdapter().getCount()));
            } else {
                // Otherwise the following image takes over the same index, so currentItem + 1 is
                // shown, e.g. deleting page 1 of 3 gives 1 and 2.
                TextView backButton = this.owner.backButton;
                Context context = this.owner.getContext();
                Object[] formatArgs = new Object[]{currentItem + 1, this.owner.viewPager.getAdapter().getCount()};
                backButton.setText(context.getString(R.string.label_gallery_index, formatArgs));
            }

        }
    }
}
