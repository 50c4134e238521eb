/*
 * Click listener for cancelling a share: it calls the static onCancelClicked, then clearPending,
 * then finishes the owning fragment with RESULT_CANCELED and an empty Intent.
 */
package cn.brivovia.im.biz.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final ShareConfirmFragment owner;

    ShareClickListener(ShareConfirmFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The same steps as ShareCancelRunnable, with the onCancelClicked call added first.
        ShareConfirmFragment.onCancelClicked();
        ShareConfirmFragment.clearPending(owner);
        ShareConfirmFragment.finishWithResult(owner, Activity.RESULT_CANCELED, new Intent());
    }
}
