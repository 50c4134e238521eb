/*
 * Click handler that resumes playback by calling play() on the owning VideoStateView's
 * PlayerControl, and does nothing while no listener is set.
 */
package cn.brivovia.gamemanager.video.view;

import android.view.View;

public final class PauseClickListener implements View.OnClickListener {
    final VideoStateView stateView;

    public PauseClickListener(VideoStateView videoStateView) {
        stateView = videoStateView;
    }

    @Override
    public final void onClick(View v) {
        if (stateView.listener != null) {
            stateView.listener.play();
        }
    }
}
