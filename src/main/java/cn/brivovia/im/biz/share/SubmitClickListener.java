/*
 * Click listener that calls the owning fragment's submit, which in SharePictureConfirmFragment may
 * upload the image first.
 */
package cn.brivovia.im.biz.share;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final ForwardConfirmFragment owner;

    SubmitClickListener(ForwardConfirmFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.submit();
    }
}
