/*
 * On confirm, hides the top and bottom bars and shows the progress view, then runs the owner's
 * confirm step before telling any registered confirm listener, so the listener is only reached
 * after confirm() has returned.
 */
package cn.brivovia.library.uilib.generic.pageScalableGalleryView;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final PageScalableGalleryView owner;

    ConfirmClickListener(PageScalableGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.topBar.setVisibility(View.GONE);
        this.owner.bottomBar.setVisibility(View.GONE);
        this.owner.progressView.setVisibility(View.VISIBLE);
        this.owner.confirm();
        if (this.owner.confirmListener != null) {
            this.owner.confirmListener.onConfirm();
        }

    }
}
