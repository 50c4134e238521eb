/*
 * Runnable that opens GroupInfoSimpleFragment for one group from the star group list, attaching a
 * StatInfo so the opened page is logged as coming from this list.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.library.stat.StatInfo;

final class GroupInfoOpenTask
    implements Runnable
{

    final StarGroupListFragment fragment;
    final int groupId;

    GroupInfoOpenTask(StarGroupListFragment fragment1, int i)
    {
        fragment = fragment1;
        groupId = i;
    }

    @Override
    public final void run()
    {
        Bundle args = new Bundle();
        // The int groupId is widened to long here; type 1 and guildId 0 are fixed for every group
        // opened this way.
        args.putLong("groupId", groupId);
        args.putInt("type", 1);
        args.putLong("guildId", 0L);
        StatInfo statInfo = new StatInfo();
        statInfo.action = "pg_imgrpidx";
        statInfo.a1 = "mxbd_mxpage_group";
        args.putParcelable("stat_info", statInfo);
        fragment.startFragment(GroupInfoSimpleFragment.class.getName(), args);
    }
}
