/*
 * Cancels a share for the fragment behind a ChatCheckClickListener: it calls clearPending, then
 * finishes with RESULT_CANCELED and an empty Intent.
 */
package cn.brivovia.im.biz.share;

import android.app.Activity;
import android.content.Intent;

final class ShareCancelRunnable implements Runnable {
    final ChatCheckClickListener owner;

    ShareCancelRunnable(ChatCheckClickListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        ShareConfirmFragment.clearPending(owner.owner);
        ShareConfirmFragment.finishWithResult(owner.owner, Activity.RESULT_CANCELED, new Intent());
    }
}
