/*
 * Click listener that starts StarGroupListFragment.searchGroups on each click, ignoring which view
 * fired it.
 */
package cn.brivovia.star.tribe;

import android.view.View;

final class GroupListSearchClickListener
    implements android.view.View.OnClickListener
{

    final StarGroupListFragment fragment;

    GroupListSearchClickListener(StarGroupListFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.searchGroups();
    }
}
