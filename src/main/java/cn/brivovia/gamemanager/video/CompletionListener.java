/*
 * Handles the end of playback for VideoActivity. It ignores stale players and advances the
 * activity's playlist while fragments remain; otherwise it marks playback completed and shows the
 * controls.
 */
package cn.brivovia.gamemanager.video;

import com.UCMobile.Apollo.SmartMediaPlayer;

import cn.brivovia.gamemanager.video.helper.VideoPlaylist;
import cn.brivovia.gamemanager.video.state.PlaybackState;

final class CompletionListener implements SmartMediaPlayer.OnCompletionListener {
    final VideoActivity activity;

    CompletionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(SmartMediaPlayer mediaPlayer) {
        if (activity.isStalePlayer(mediaPlayer)) {
            return;
        }

        if (activity.videoSelector != null) {
            VideoPlaylist playlist = activity.videoSelector;
            // Playback has ended when the playlist reports finished or the position is on the last
            // fragment of the last video, e.g. position (1,2) with two videos of three fragments
            // each.
            boolean atEnd = playlist.isFinished()
                    || (playlist.position.videoIndex == playlist.videos.length - 1
                    && playlist.position.fragmentIndex
                    == playlist.videos[playlist.position.videoIndex].fragments.length - 1);
            if (!atEnd) {
                // More fragments remain, move on to the next one
                activity.videoSelector.next();
                return;
            }
        }

        // Completed, show the controller
        activity.updateState(PlaybackState.State.COMPLETED);
        activity.animateControls(true);
    }
}
