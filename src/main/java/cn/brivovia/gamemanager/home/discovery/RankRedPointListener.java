/*
 * Turns each flower state change into a framework notification named
 * "star_rank_red_point_notification". The notification carries the current flower-state value as
 * the flag count.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.star.rank.controller.FlowerStateStore;

final class RankRedPointListener implements FlowerStateStore.StateListener {

    final DiscoveryFragmentController controller;

    RankRedPointListener(DiscoveryFragmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onChanged() {
        // 发送排行红点的通知消息
        Bundle bundle = new Bundle();
        // -1 lies outside the FLAG_TYPE_* values 0 to 3, so this bundle carries no real flag type,
        // only the count.
        bundle.putInt(DiscoveryItemModel.KEY_FLAG_TYPE, -1);
        bundle.putInt(DiscoveryItemModel.KEY_FLAG_NUM, FlowerStateStore.getInstance().getIntValue("id_flower_state"));
        Notification2 notification2 = Notification2.create("star_rank_red_point_notification", bundle);
        Framework.getInstance().getNavigator().sendNotification(notification2);
    }
}
