/*
 * Handles a click on the load-more footer of a CrackGameDetailFragment. It requests the next page
 * while pageInfo reports more; otherwise, or when pageInfo is null, it only refreshes the footer.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

import cn.brivovia.library.stat.log.StatLogger;

final class LoadMoreClickListener implements View.OnClickListener {
    final CrackGameDetailFragment fragment;

    LoadMoreClickListener(CrackGameDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.pageInfo != null) {
        	if(fragment.pageInfo.currPage < fragment.pageInfo.totalPage){
            	StatLogger.debug("GameEventDetailFragment# load next page", new Object[0]);
            	// Passes loaded as the refresh flag, so a page requested during a pull refresh is
            	// sent as part of it.
            	fragment.requestPage(fragment.pageInfo.nextPage, fragment.loaded);
            }else{
            	fragment.updateLoadMoreState();
            }
        } else {
        	fragment.updateLoadMoreState();
        }
    }
}
