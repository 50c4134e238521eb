/*
 * Search-button handler that forwards the click to the owning view's presenter as a submit.
 */
package cn.brivovia.search.searchbox;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final SearchViewImpl owner;

    SearchClickListener(SearchViewImpl view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        ((SearchPresenter) owner.presenter).submitSearch();
    }

}
