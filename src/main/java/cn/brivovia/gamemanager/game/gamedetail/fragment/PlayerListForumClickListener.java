/*
 * Click handler that opens the forum tab of the game detail page and records a stat event when the
 * game has a forum, and otherwise shows a toast saying there is none.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class PlayerListForumClickListener implements View.OnClickListener {

    final PlayerImageListFragment fragment;

    PlayerListForumClickListener(PlayerImageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.hasForum) {
            Framework.getInstance().getNavigator().startFragment(GameDetailNativePage.class.getName(), GameDetailArgs.forGameTab(this.fragment.gameId, "zq_forum"), false, 2);
            // The stat event carries the game id as its extra value and is logged only on the path
            // that navigates.
            StatAggregator.getInstance().addStatWithExtra("btn_uploadugcpic", "zq_wjjt", String.valueOf(this.fragment.gameId));
            return;
        }
        ToastUtil.showToast(R.string.text_game_has_no_forum);
    }
}
