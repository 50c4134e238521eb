/*
 * Reacts to a finished message clear by sending an im_message_cleared notification carrying the
 * biz type and target id, showing a success toast and incrementing a stat counter.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.core.base.SessionListener;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ClearMessageCallback implements SessionListener {
    final ClearHistoryConfirmCallback owner;

    ClearMessageCallback(ClearHistoryConfirmCallback clearHistoryConfirmCallback) { this.owner = clearHistoryConfirmCallback; }

    @Override
    public final void onSessionEvent(int bizType, long targetId) {
        Bundle bundle = new Bundle();
        bundle.putInt("biz_type", bizType);
        bundle.putLong("target_id", targetId);
        // Two owner hops are needed to reach the BaseGroupInfoFragment, because this callback is
        // owned by ClearHistoryConfirmCallback.
        this.owner.owner.sendNotification("im_message_cleared", bundle);
        ToastUtil.showToast(R.string.group_clear_message_history_success);
        StatAggregator.getInstance().incrementCount("delimlogsuccess`imltszy_all``");
    }
}
