/*
 * Handles a tap on a recommended game tag. It reads the game name that SearchGroupRequestCallback
 * stored as the view's tag, logs it as a stat extra and runs a search for it on the search
 * fragment.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class GameTagClickListener implements View.OnClickListener {
    final SearchGroupRequestCallback owner;

    GameTagClickListener(SearchGroupRequestCallback searchGroupRequestCallback) {
        this.owner = searchGroupRequestCallback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String obj = view.getTag().toString();
        StatAggregator.getInstance().addStatWithExtra("btn_gamegrp", "imssq_all", obj);
        this.owner.owner.search(obj);
    }
}
