/*
 * Deferred action that records the source id in two statistics stores, then opens IMHomeFragment
 * with the given arguments.
 */
package cn.brivovia.im.biz.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.home.IMHomeFragment;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class OpenImHomeTask implements Runnable {
    final ChatController controller;
    final Bundle args;
    final String sourceId;

    OpenImHomeTask(ChatController controller, String sourceId, Bundle args) {
        this.controller = controller;
        this.sourceId = sourceId;
        this.args = args;
    }

    @Override
    public final void run() {
        StatAggregator.getInstance().addStat("pg_immsg", this.sourceId);
        // The same sourceId is used as the "pg_immsg" stat value and as the ImStatistics event.
        ImStatistics.record(this.sourceId);
        Framework.getInstance().getNavigator().startFragment(IMHomeFragment.class.getName(), this.args);
    }
}
