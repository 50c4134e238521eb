/*
 * Loads the fragment's next page when one remains, and otherwise tells the fragment there are no
 * more pages.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
    final CategoryRankFragment fragment;

    LoadMoreClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A null pageInfo also counts as having no more pages; with currPage 2 of 3, nextPage is
        // loaded.
        if (fragment.pageInfo != null && fragment.pageInfo.currPage < fragment.pageInfo.totalPage) {
            fragment.loadPage(fragment.pageInfo.nextPage);
        } else {
            fragment.onNoMorePage();
        }
    }
}
