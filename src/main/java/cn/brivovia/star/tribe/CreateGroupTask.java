/*
 * Runnable bound to a StarGroupListFragment. When run, it builds a Bundle and asks the framework
 * navigator to check whether the user may create a group and, if so, to open group creation. It
 * then records a stat.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

/**
 * Starts group creation. The summary is star_group_create_summary formatted with the star's
 * name, and the stat is logged after dispatch.
 */
final class CreateGroupTask
    implements Runnable
{

    final StarGroupListFragment fragment;

    CreateGroupTask(StarGroupListFragment fragment1)
    {
        fragment = fragment1;
    }

    @Override
    public final void run()
    {
        Bundle bundle = new Bundle();
        // is_pull_up is false, the same as in CreateTipsRunnable, so both senders give the
        // receiver one Bundle shape with the same two keys.
        bundle.putBoolean("is_pull_up", false);
        bundle.putString("bundle_group_summary", fragment.mApp.getString(R.string.star_group_create_summary, new Object[] {
            fragment.starUserName
        }));
        Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
        StatAggregator.getInstance().addStat("pg_creategrp", "mxbd_mxpage_group");
    }
}
