/*
 * Gathers the URIs of every checked page, in page order, and passes them to the owner adapter's
 * sendSelection.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

import java.util.ArrayList;

final class SendSelectionClickListener implements View.OnClickListener {
    final PreviewPageScalableGalleryView owner;

    SendSelectionClickListener(PreviewPageScalableGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ArrayList selectedUris = new ArrayList();

        // checked and uris are read at the same index, so they must correspond one to one; no
        // checked pages gives an empty list.
        for (int i = 0; i < this.owner.pagerAdapter.checked.size(); ++i) {
            if (this.owner.pagerAdapter.checked.get(i)) {
                selectedUris.add(this.owner.pagerAdapter.uris.get(i));
            }
        }

        if (this.owner.adapter != null) {
            this.owner.adapter.sendSelection(selectedUris);
        }

    }
}
