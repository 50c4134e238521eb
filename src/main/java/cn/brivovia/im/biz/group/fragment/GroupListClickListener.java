/*
 * Click handler that calls GroupListFragment.reload on its fragment, whichever view was clicked.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class GroupListClickListener implements View.OnClickListener {
    final GroupListFragment fragment;


    GroupListClickListener(GroupListFragment groupListfragment) {
        fragment = groupListfragment;
    }

    @Override
    public final void onClick(View view) {
        GroupListFragment.reload(fragment);
    }

}
