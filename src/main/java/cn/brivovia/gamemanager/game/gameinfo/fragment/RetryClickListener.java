/*
 * Retry action for a CrackGameDetailFragment: each click calls its loadFirstPage to load the first
 * page again.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CrackGameDetailFragment fragment;

    RetryClickListener(CrackGameDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadFirstPage();
    }
}
