/*
 * Handles the keyboard's search action for the search box: it runs the search with the trimmed
 * text and then hides the keyboard.
 */
package cn.brivovia.sns.base.template;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 *  搜索框键盘搜索动作
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final AbsSearchFragment fragment;
    SearchEditorActionListener(AbsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other editor actions are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.search(fragment.searchInput.getText().toString().trim());
            fragment.hideKeyboard();
        }
        // Always false, so the action is never reported as consumed, even after a search.
        return handled;
    }
}
