/*
 * Selects the strategy type stored in the clicked tab's tag and refreshes the tab selection. When
 * tabIndex is nonzero, it also logs a statistic for the selection.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class TabClickListener implements View.OnClickListener {
    final NativeGameStrategy strategy;
    TabClickListener(NativeGameStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer; a missing tag fails on unboxing.
        strategy.selectedStrategyType = (Integer) view.getTag();
        strategy.selectCurrentTag();
        if (strategy.tabIndex != 0) {
            String tabName = "";
            // Types other than 1 to 3 log the bare event name "gl_".
            if (strategy.selectedStrategyType == 1) {
                tabName = "jjgl";
            } else if (strategy.selectedStrategyType == 2) {
                tabName = "sjk";
            } else if (strategy.selectedStrategyType == 3) {
                tabName = "xsyd";
            }
            StatAggregator.getInstance().addStatWithExtra("tab_game", "gl_" + tabName, String.valueOf(strategy.tabIndex));
        }
    }
}
