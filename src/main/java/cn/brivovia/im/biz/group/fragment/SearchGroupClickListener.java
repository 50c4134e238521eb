/*
 * Starts a search with the fragment's edit-text contents, trimmed at both ends. An empty box is
 * searched as an empty string.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class SearchGroupClickListener implements View.OnClickListener {
    final SearchGroupFragment owner;

    SearchGroupClickListener(SearchGroupFragment searchGroupFragment) { this.owner = searchGroupFragment; }

    @Override
    public final void onClick(View view) {
        this.owner.search(this.owner.searchEditText.getText().toString().trim());
    }
}
