/*
 * Requests the rank fragment's data again each time the bound view is clicked, with no paging or
 * state check.
 */
package cn.brivovia.gamemanager.home.category;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    final CategoryRankFragment fragment;

    RefreshClickListener(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.requestData();
    }
}
