/*
 * Forwards a click on the back button to the fragment's onBackPressed, which sets the result
 * bundle before the parent's back handling.
 */
package cn.brivovia.search.simple;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final SearchWebPageFragment fragment;

    BackClickListener(SearchWebPageFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        fragment.onBackPressed();
    }
}
