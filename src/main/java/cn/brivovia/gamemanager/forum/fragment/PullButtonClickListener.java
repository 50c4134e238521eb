/*
 * Loads the next page of posts when the pull button is clicked, or only refreshes the list footer
 * when the last page is already shown. Every click logs a stat with the game id.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class PullButtonClickListener implements View.OnClickListener {

    final PostsDetailFragment fragment;

    PullButtonClickListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.isLastPage()) {
            fragment.loadNextPage();
        } else {
            fragment.updateListFooter();
        }
        StatAggregator.getInstance().addStatWithExtras("btn_pull", fragment.statSource + "tzxqy_all",fragment.getGameId()+"","");
    }
}
