/*
 * Receives clicks from the clear dialog's buttons and dismisses the dialog. It passes the clicked
 * view to a ClearConfirmListener, which acts once the dismissal completes.
 */
package cn.brivovia.sns.feed.notify;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

final class ClearDialogListener implements DialogButtonCallback {
    /**
     * ClearConfirmListener reaches the fragment through this field.
     */
    final SnsNotifyListFragment fragment;

    ClearDialogListener(SnsNotifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        dialog.dismiss(new ClearConfirmListener(this, view));
    }
}
