/*
 * Opens a confirmation dialog when the history panel's clear control is tapped. Confirming is
 * handled by ClearConfirmListener, and dismissal by HistoryDismissListener, which cancels any
 * showing toast.
 */
package cn.brivovia.search.suggestion.history;

import android.view.View;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class ClearClickListener implements View.OnClickListener {

    final HistoryTagsView view;

    ClearClickListener(HistoryTagsView historyTagsView) {
        view = historyTagsView;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on each tap, using the context of the panel's root view.
        MessageBoxDialog dialog = new MessageBoxDialog(this.view.getView().getContext());
        dialog.setTitleText("清空");
        dialog.setPositiveText("取消");
        dialog.setNegativeText("确定");
        dialog.setMessageHtml("是否清空历史记录？");
        dialog.callback = new ClearConfirmListener(this.view);
        dialog.setOnDismissListener(new HistoryDismissListener(this.view));
        dialog.showWithOptions(true, false);
    }
}
