/*
 * Handles a click on a single strategy item. It sends a page-switch notification with the first
 * strategy's type, then records a stat named for that type along with the game id.
 */
package cn.brivovia.gamemanager.game.gamedetail.viewholder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class StrategyClickListener implements View.OnClickListener {

    final GameStrategySingleViewHolder holder;
    StrategyClickListener(GameStrategySingleViewHolder gameStrategySingleViewHolder) {
        holder = gameStrategySingleViewHolder;
    }

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("tabTag", "zq_strategy");
        // The holder's data is read at click time. The holder attaches this listener only when its
        // list has at least one strategy, so index 0 exists for the data bound then.
        bundle.putInt("type", holder.strategyInfo.gameStrategies.get(0).strategyType);
        Framework.getInstance().getNavigator().sendNotification(
                Notification2.create("base_biz_page_switch_tab", bundle));
        // Types other than 1, 2 and 3 record an empty stat name.
        String statName = "";
        if (holder.strategyInfo.gameStrategies.get(0).strategyType == 1) {
            statName = "zq_xq-jjgl";
        } else if (holder.strategyInfo.gameStrategies.get(0).strategyType == 2) {
            statName = "zq_xq-sjk";
        } else if (holder.strategyInfo.gameStrategies.get(0).strategyType == 3) {
            statName = "zq_xq-xsyd";
        }

        // 统计点击攻略的次数分布。
        StatAggregator.getInstance().addStatWithExtra("btn_gameguide", statName,
                String.valueOf(holder.gameInfo.gameId));
    }
}
