package cn.brivovia.im.biz.group.view;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * The outcome of joining a recommended group from the game page, kept as a stat ("cg" joined,
 * "qt" not); GroupController's join opens the group chat itself.
 */
final class JoinGroupResultCallback extends IResultListener {
    final JoinGroupRunnable owner;

    JoinGroupResultCallback(JoinGroupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle bundle) {
        boolean joined = bundle != null && bundle.getBoolean("result");
        StatAggregator.getInstance().addStat("joingrprs", "zq_wjqz-wjq", joined ? "cg" : "qt");
    }
}
