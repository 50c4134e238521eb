/*
 * Starts a group search with the result page's edit-text contents trimmed at both ends. Empty
 * input is still passed on as an empty string.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class SearchGroupResultClickListener implements View.OnClickListener {
    final SearchGroupResultFragment owner;

    SearchGroupResultClickListener(SearchGroupResultFragment searchGroupResultFragment) { this.owner = searchGroupResultFragment; }

    @Override
    public final void onClick(View view) {
        this.owner.search(this.owner.searchEditText.getText().toString().trim());
    }
}
