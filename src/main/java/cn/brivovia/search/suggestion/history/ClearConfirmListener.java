/*
 * Handles confirmation of the clear-history dialog. It calls saveHistory on the history model,
 * then, if one is set, calls the panel's clearClickListener with the clear control as the clicked
 * view.
 */
package cn.brivovia.search.suggestion.history;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.search.model.SearchHistoryModel;

import jiuyou.lt.R;

final class ClearConfirmListener implements MessageBoxDialog.ConfirmListener {

    final HistoryTagsView view;

    ClearConfirmListener(HistoryTagsView historyTagsView) {
        view = historyTagsView;
    }

    @Override
    public void onConfirm(boolean isForever) {
        ((SearchHistoryModel) view.getPresenter().model).saveHistory();
        if (view.clearClickListener != null) {
            view.clearClickListener.onClick(view.findView(R.id.ctv_clear));
        }
    }

    @Override
    public void onCancel(boolean isForever) {

    }
}
