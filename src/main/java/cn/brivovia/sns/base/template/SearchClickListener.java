/*
 * A tap listener that repeats the search using the text currently in the search box.
 */
package cn.brivovia.sns.base.template;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final AbsSearchFragment fragment;

    SearchClickListener(AbsSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The text is trimmed, so blank input ends in the "empty keyword" toast rather than a
        // request.
        fragment.search(fragment.searchInput.getText().toString().trim());
    }
}
