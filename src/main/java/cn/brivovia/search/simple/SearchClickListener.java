/*
 * Starts a search on click; search reads the fragment's stored keyword and uses the passed field
 * only to show the hint when it falls back to it.
 */
package cn.brivovia.search.simple;

import android.view.View;

final class SearchClickListener implements View.OnClickListener
{
    final SearchWebPageFragment fragment;

    SearchClickListener(SearchWebPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.search(fragment.searchInput);
    }
}
