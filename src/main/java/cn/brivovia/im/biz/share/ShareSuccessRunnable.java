/*
 * Completes a share once the login succeeds: it calls onSendSuccess and clearPending on the
 * fragment, finishes it with RESULT_OK, and shows the finish tips only when finishOnSuccess is
 * set.
 */
package cn.brivovia.im.biz.share;

import android.app.Activity;
import android.content.Intent;

final class ShareSuccessRunnable implements Runnable {
    final ChatCheckClickListener owner;

    ShareSuccessRunnable(ChatCheckClickListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        ShareConfirmFragment.onSendSuccess(owner.owner);
        ShareConfirmFragment.clearPending(owner.owner);
        ShareConfirmFragment.finishWithResult(owner.owner, Activity.RESULT_OK, new Intent());

        if (owner.owner.finishOnSuccess) {
            ShareConfirmFragment.showFinishTips(owner.owner);
        }
    }
}
