package cn.brivovia.search.simple;

import android.view.View;

/**
 * The clear button of the search box empties the input.
 */
final class ClearClickListener implements View.OnClickListener {
    final SearchWebPageFragment fragment;

    ClearClickListener(SearchWebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.searchInput.setText("");
    }
}
