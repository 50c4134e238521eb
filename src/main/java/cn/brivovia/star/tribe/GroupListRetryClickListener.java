/*
 * Click listener that retries the group search by calling StarGroupListFragment.searchGroups; the
 * view argument is unused.
 */
package cn.brivovia.star.tribe;

import android.view.View;

final class GroupListRetryClickListener
    implements android.view.View.OnClickListener
{

    final StarGroupListFragment fragment;

    GroupListRetryClickListener(StarGroupListFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.searchGroups();
    }
}
