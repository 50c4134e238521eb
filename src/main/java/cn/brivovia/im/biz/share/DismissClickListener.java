/*
 * Click listener that only dismisses the owning forward confirm fragment.
 */
package cn.brivovia.im.biz.share;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ForwardConfirmFragment owner;

    DismissClickListener(ForwardConfirmFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.dismiss();
    }
}
