/*
 * Tracks the visibility switch of one played game in the edit fragment's game list. A change
 * updates the game object, logs the game id with y or n, and refreshes the fragment's games.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.widget.CompoundButton;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.user.info.model.pojo.UserPlayGame;

final class GameVisibleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final UserInfoEditFragment.GroupHolder holder;
    final UserInfoEditFragment.ChildHolder childHolder;
    final UserPlayGame game;

    GameVisibleCheckListener(UserInfoEditFragment.GroupHolder holder, UserInfoEditFragment.ChildHolder childHolder, UserPlayGame game) {
        this.holder = holder;
        this.childHolder = childHolder;
        this.game = game;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only changes made while the switch is pressed count. Calls to setChecked from code, for
        // example when a row is bound again, neither log anything nor alter the game.
        if (this.childHolder.visibleSwitch.isPressed()) {
            StatAggregator.getInstance().addStatWithExtras("btn_gamevisible", "bjzl_yxkj", String.valueOf(this.game.gameId), isChecked ? "y" : "n");
            this.game.isVisible = isChecked;
            UserInfoEditFragment.refreshGames(this.holder.fragment);
        }
    }
}
