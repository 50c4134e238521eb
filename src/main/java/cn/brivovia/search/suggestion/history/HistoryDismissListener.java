/*
 * When the clear-history dialog is dismissed, cancels any toast still showing through ToastUtil,
 * using the application instance rather than the dialog's context.
 */
package cn.brivovia.search.suggestion.history;

import android.content.DialogInterface;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.ToastUtil;

final class HistoryDismissListener implements DialogInterface.OnDismissListener {

    final HistoryTagsView view;

    HistoryDismissListener(HistoryTagsView historyTagsView) {
        view = historyTagsView;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ToastUtil.cancelToast(BrivoViaClientApplication.getInstance());
    }
}
