/*
 * Runs after the clear-confirmation dialog has closed. If the right button caused the dismissal,
 * it records a statistic and sends the request that clears notifications, with the result going to
 * a callback bound to the owning fragment.
 */
package cn.brivovia.sns.feed.notify;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.feed.notify.api.CleanNotifyRequest;

import jiuyou.lt.R;

/**
 * Keeps the clicked button view so the decision can wait until the dialog has finished dismissing.
 */
final class ClearConfirmListener implements ContentDialog.PopupItemCallback {
    final ClearDialogListener parent;
    final View view;

    ClearConfirmListener(ClearDialogListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        // Any other view id, such as the left button, falls through and does nothing.
        switch (view.getId()) {
            case R.id.btn_right:
                StatAggregator.getInstance().addStat("btn_cfmdeletemovingtips", "all_xdttx");
                new CleanNotifyRequest().execute(new ClearRequestCallback(parent.fragment));
                break;
        }
    }
}
