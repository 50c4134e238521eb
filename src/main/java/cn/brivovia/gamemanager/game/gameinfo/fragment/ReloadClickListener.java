/*
 * Retry action for a GameCalendarDetailFragment: a click shows the loading view and requests page
 * 1 again with the current page state.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final GameCalendarDetailFragment fragment;

    ReloadClickListener(GameCalendarDetailFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadFirstPage();
    }
}
