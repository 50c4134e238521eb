/*
 * Feeds every edit of the search box to the fragment's search; the other two watcher hooks are
 * empty.
 */
package cn.brivovia.guild.biz.management.todo;

import android.text.Editable;
import android.text.TextWatcher;

class SearchApproveTextWatcher implements TextWatcher {

    final SearchApproveFragment fragment;

    SearchApproveTextWatcher(SearchApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Surrounding spaces are trimmed, so "  ab " searches for "ab" and whitespace-only input
        // becomes empty.
        String search = s.toString().trim();
        SearchApproveFragment.applySearch(fragment, search);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
