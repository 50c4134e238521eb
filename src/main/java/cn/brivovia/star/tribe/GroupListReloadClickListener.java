/*
 * Click listener that reloads the group list by calling StarGroupListFragment.searchGroups,
 * whatever view was clicked.
 */
package cn.brivovia.star.tribe;

import android.view.View;

final class GroupListReloadClickListener
    implements android.view.View.OnClickListener
{

    final StarGroupListFragment fragment;

    GroupListReloadClickListener(StarGroupListFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.searchGroups();
    }
}
