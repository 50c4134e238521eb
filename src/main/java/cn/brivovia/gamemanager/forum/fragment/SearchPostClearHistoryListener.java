/*
 * Handles the clear-history confirm dialog. Confirming deletes the stored search history
 * preference and reloads the history list. Both confirm and cancel return focus to the search box
 * and show the keyboard.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

/**
 * {@link cn.brivovia.library.uilib.generic.MessageBoxDialog.ConfirmListener} for {@link cn.brivovia.gamemanager.forum.fragment.SearchPostFragment}
 */
final class SearchPostClearHistoryListener implements MessageBoxDialog.ConfirmListener {
    final SearchPostFragment fragment;

    SearchPostClearHistoryListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm(boolean doNotShowCheckState) {
        PrefManager.getInstance().getPrefs().remove("prefs_key_post_search_history");
        // The adapter is reloaded after the removal so the list reflects the emptied store.
        fragment.historyAdapter.reloadHistory();
        fragment.searchEdit.requestFocus();
        ToastUtil.showKeyboard(fragment.mApp);
    }

    @Override
    public final void onCancel(boolean doNotShowCheckState) {
        fragment.searchEdit.requestFocus();
        ToastUtil.showKeyboard(fragment.mApp);
    }
}
