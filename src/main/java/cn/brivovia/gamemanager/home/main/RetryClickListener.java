/*
 * Error-view click handler that reloads the home page through the fragment's loadData.
 */
package cn.brivovia.gamemanager.home.main;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final IndexFragment fragment;

    RetryClickListener(IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadData();
    }
}
