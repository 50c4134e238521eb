/*
 * Load-more click handler that requests pageInfo.nextPage while the current page is below the
 * total page count, and otherwise tells the fragment that no more data remains.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

/**
 * OnClickListener for loading more results in {@link SearchPostFragment}
 */
final class SearchPostLoadMoreClickListener implements View.OnClickListener {
    final SearchPostFragment fragment;

    SearchPostLoadMoreClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 加载更多
        if(fragment.pageInfo!=null&&fragment.pageInfo.currPage < fragment.pageInfo.totalPage){
            fragment.loadPage(fragment.pageInfo.nextPage);
        }else{

            // This branch is also reached while pageInfo is still null.
            fragment.onNoMoreData();
        }
    }
}
