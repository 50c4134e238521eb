/*
 * Collects the URIs whose checked flag is set, in page order, and hands them to the owner's
 * adapter as the confirmed selection.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import java.util.ArrayList;

final class ConfirmSelectionClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryView owner;

    ConfirmSelectionClickListener(PreviewPageScalableGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ArrayList selectedUris = new ArrayList();

        // checked and uris are read at the same index, so the two lists must stay aligned and uris
        // must be at least as long as checked; with nothing checked an empty list is passed.
        for (int i = 0; i < this.owner.pagerAdapter.checked.size(); ++i) {
            if (this.owner.pagerAdapter.checked.get(i)) {
                selectedUris.add(this.owner.pagerAdapter.uris.get(i));
            }
        }

        if (this.owner.adapter != null) {
            this.owner.adapter.confirmSelection(selectedUris);
        }

    }
}
