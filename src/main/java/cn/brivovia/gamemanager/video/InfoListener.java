/*
 * Turns player info codes into VideoActivity state changes. A buffering end (702) moves to
 * PLAYING, and a buffering start (701) or a speed update (901) moves to BUFFERING. Other codes are
 * ignored. True is returned in every case, stale players included.
 */
package cn.brivovia.gamemanager.video;

import com.UCMobile.Apollo.SmartMediaPlayer;

import cn.brivovia.gamemanager.video.state.PlaybackState;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

final class InfoListener implements SmartMediaPlayer.OnInfoListener {

    final VideoActivity activity;

    InfoListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(SmartMediaPlayer mediaPlayer, int what, int extra) {
        if (activity.isStalePlayer(mediaPlayer)) {
            return true;
        }
        switch (what) {
            case 702:
                // Buffering ended
                if (activity.isFirstLoad) {
                    activity.reportPlaySuccess();
                    StatAggregator.getInstance().addStat("videoplaysuccess","all_all");
                }
                activity.updateState(PlaybackState.State.PLAYING);
                break;
            case 701:
                // Avoids re-applying BUFFERING when the state already is BUFFERING.
                if (activity.playerState.state != PlaybackState.State.BUFFERING) {
                    activity.updateState(PlaybackState.State.BUFFERING);
                }
                break;
            // Refreshes the buffered percentage, and the rate with extra taken as bytes per
            // second, then applies BUFFERING without the guard used for 701.
            case 901:
                activity.playerState.progressText = activity.videoView.getBufferPercentage() + "%";
                activity.playerState.rateText = ToastUtil.formatByteSize(extra) + "/s";
                activity.updateState(PlaybackState.State.BUFFERING);
                break;
            default:
                break;
        }
        return true;
    }
}
