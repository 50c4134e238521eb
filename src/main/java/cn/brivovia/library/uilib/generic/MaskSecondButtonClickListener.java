/*
 * Click listener for a MaskFrameLayout button. It hides the mask first, then, if a listener is
 * set, reports index 2 through onMaskClick, so the mask hides even when no listener is set.
 */
package cn.brivovia.library.uilib.generic;

import android.view.View;

final class MaskSecondButtonClickListener implements View.OnClickListener {

    final MaskFrameLayout maskLayout;

    MaskSecondButtonClickListener(MaskFrameLayout maskLayout) {
        this.maskLayout = maskLayout;
    }

    @Override
    public final void onClick(View v) {
        maskLayout.hide();
        if (maskLayout.listener != null) {
            maskLayout.listener.onMaskClick(2);
        }
    }
}
