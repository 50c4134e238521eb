/*
 * Records the outcome of a recommended-group join request as a stat, with one value for success
 * and another for any other result.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.stat.behavior.StatAggregator;

class RecommendJoinResultListener extends IResultListener {

    final RecommendJoinClickListener clickListener;

    RecommendJoinResultListener(RecommendJoinClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A missing result key reads as false and counts as not succeeded.
        if (resultData.getBoolean("result")) {
            // 加群成功，记录一次加群
            StatAggregator.getInstance().addStat("joingrprs", "xyhjqyd", "cg");
        } else {
            StatAggregator.getInstance().addStat("joingrprs", "xyhjqyd", "qt");
        }
    }
}
