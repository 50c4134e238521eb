/*
 * Opens the IM home screen with the group list on top of it. It first records a "pg_grp" statistic
 * carrying the caller's source string.
 */
package cn.brivovia.im.biz.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.group.fragment.MainGroupFragment;
import cn.brivovia.im.biz.home.IMHomeFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;

public final class OpenGroupListTask implements Runnable {
    final ChatController controller;
    final String source;

    public OpenGroupListTask(ChatController controller, String source) {
        this.controller = controller;
        this.source = source;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // One Bundle instance, with jump_destination set to 1, serves as the arguments of both
        // fragments.
        bundle.putInt("jump_destination", 1);
        String[] fragmentNames = {IMHomeFragment.class.getName(), MainGroupFragment.class.getName()};
        StatAggregator.getInstance().addStat("pg_grp", this.source);
        Bundle[] fragmentArgs = {bundle, bundle};
        // Names and arguments are paired by index, so the two arrays must keep the same order and
        // length.
        Framework.getInstance().getNavigator().startFragments(fragmentNames, fragmentArgs);
    }
}
