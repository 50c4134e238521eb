/*
 * Handles the clear-history confirmation dialog. Confirming deletes the stored board search
 * history and reloads the history list. Both choices then return focus to the search box and show
 * the keyboard.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

final class SearchHistoryDialogListener implements MessageBoxDialog.ConfirmListener
{
    final ForumSearchBoardFragment fragment;

    SearchHistoryDialogListener(ForumSearchBoardFragment forumsearchboardfragment)
    {
        fragment = forumsearchboardfragment;
    }

    @Override
    public final void onCancel(boolean flag)
    {
    	fragment.searchEditText.requestFocus();
    	ToastUtil.showSoftInput(fragment.mApp);
    }

    @Override
    public final void onConfirm(boolean flag)
    {
        // The prefs entry is removed before reloadHistory runs, so the reload comes after the
        // deletion.
        PrefManager.getInstance().getPrefs().remove("prefs_key_board_search_history");
        fragment.historyAdapter.reloadHistory();
        fragment.searchEditText.requestFocus();
        ToastUtil.showSoftInput(fragment.mApp);
    }
}
