/*
 * Click listener for the error view's retry button that restarts loading by calling the fragment's
 * showLoading.
 */
package cn.brivovia.star.tribe;

import android.view.View;

/**
 * 重试点击事件
 */
final class StarListRetryClickListener implements View.OnClickListener {

    final StarListFragment fragment;

    StarListRetryClickListener(StarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showLoading();
    }
}
