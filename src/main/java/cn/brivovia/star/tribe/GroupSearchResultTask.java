/*
 * Runnable that passes one SearchGroupInfo to StarGroupListFragment.openGroup when run; the info
 * is captured at construction, so a later run opens that same group.
 */
package cn.brivovia.star.tribe;

import cn.brivovia.im.biz.group.pojo.SearchGroupInfo;

final class GroupSearchResultTask
    implements Runnable
{

    final StarGroupListFragment fragment;
    final SearchGroupInfo info;

    GroupSearchResultTask(StarGroupListFragment fragment1, SearchGroupInfo searchgroupinfo)
    {
        fragment = fragment1;
        info = searchgroupinfo;
    }

    @Override
    public final void run()
    {
        fragment.openGroup(info);
    }
}
