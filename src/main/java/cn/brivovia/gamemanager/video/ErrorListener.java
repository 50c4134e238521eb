/*
 * Handles player errors for VideoActivity by pausing the video, reporting the error and showing
 * the controls; false is returned on every path.
 */
package cn.brivovia.gamemanager.video;

import com.UCMobile.Apollo.SmartMediaPlayer;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class ErrorListener implements SmartMediaPlayer.OnErrorListener {

    final VideoActivity activity;

    ErrorListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(SmartMediaPlayer mediaPlayer, int what, int extra) {
        if (activity.isStalePlayer(mediaPlayer)) {
            return false;
        }

        // The play-fail stats are sent for the first failure only.
        if (activity.isFirstStart) {
            activity.reportPlayFail();
            StatAggregator.getInstance().addStat("videoplayfail", "all_all");
        }

        activity.videoView.pause();
        // The extra value, not what, becomes the reported error code.
        String errorCode = String.valueOf(extra);
        activity.reportError(errorCode);
        activity.animateControls(true);

        return false;
    }
}
