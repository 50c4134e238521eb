/*
 * Routes a click on the gift approval page's retry view to the fragment's static retry handler.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

class GiftApproveClickListener implements View.OnClickListener {

    final GiftApproveFragment fragment;

    GiftApproveClickListener(GiftApproveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 重试
        GiftApproveFragment.onRetryClick(fragment);
    }
}
