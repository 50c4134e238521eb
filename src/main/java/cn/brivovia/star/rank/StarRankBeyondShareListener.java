/*
 * Closes the rank-beyond dialog however the share confirmation ends: both onConfirm and onCancel
 * call the dialog's onBackPressed, so accepting and cancelling behave the same.
 */
package cn.brivovia.star.rank;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

final class StarRankBeyondShareListener implements ShareConfirmFragment.ShareConfirmListener {
    private final UserRankBeyondDialogFragment dialog;

    StarRankBeyondShareListener(UserRankBeyondDialogFragment userRankBeyondDialogFragment) {
        this.dialog = userRankBeyondDialogFragment;
    }

    @Override
    public final void onConfirm() {
        this.dialog.onBackPressed();
    }

    @Override
    public final void onCancel() {
        this.dialog.onBackPressed();
    }
}
