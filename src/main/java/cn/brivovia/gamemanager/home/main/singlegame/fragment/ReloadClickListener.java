/*
 * Retry handler set in onStateViewCreated. It calls loadData, which shows the loading view and
 * sends the initial request again.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final SingleGameFragment fragment;

    ReloadClickListener(SingleGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadData();
    }
}
