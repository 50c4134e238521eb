/*
 * Click listener for the back button that forwards every click to the fragment's onBackPressed,
 * whichever view was clicked.
 */
package cn.brivovia.search;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SearchSuggestionFragment fragment;

    BackClickListener(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}
