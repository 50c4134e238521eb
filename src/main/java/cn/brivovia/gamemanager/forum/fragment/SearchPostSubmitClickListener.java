/*
 * Search button handler that passes the search box's current text, exactly as typed and with no
 * trimming here, to the fragment's search method.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * View.OnClickListener that starts a search in {@link cn.brivovia.gamemanager.forum.fragment.SearchPostFragment}
 */
final class SearchPostSubmitClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;

    SearchPostSubmitClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.search(fragment.searchEdit.getText().toString());
    }
}
