/*
 * Click handler that asks the owning VideoStateView's PlayerControl to close, and does nothing
 * while that view has no listener set.
 */
package cn.brivovia.gamemanager.video.view;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    final VideoStateView stateView;

    public CloseClickListener(VideoStateView videoStateView) {
        stateView = videoStateView;
    }

    @Override
    public final void onClick(View v) {
        if (stateView.listener != null) {
            stateView.listener.close();
        }
    }
}
