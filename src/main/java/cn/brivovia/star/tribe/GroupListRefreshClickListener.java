/*
 * Click listener that re-runs StarGroupListFragment.searchGroups on every click; the clicked view
 * is ignored.
 */
package cn.brivovia.star.tribe;

import android.view.View;

final class GroupListRefreshClickListener
    implements android.view.View.OnClickListener
{

    final StarGroupListFragment fragment;

    GroupListRefreshClickListener(StarGroupListFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.searchGroups();
    }
}
