package cn.brivovia.gamemanager.video.helper;

import cn.brivovia.gamemanager.video.PlaybackPosition;
import cn.brivovia.gamemanager.video.parcel.VideoInfo;

/**
 * Maintains a bundle of video fragments.
 * It supports playing videos continuously.
 */
public final class VideoPlaylist {

    /** Playlist */
    public VideoInfo[] videos = null;

    /** Current position in the playlist */
    public PlaybackPosition position;

    /**
     * Initializes the playlist collections.
     * @param playlist the videos to play.
     */
    public VideoPlaylist(VideoInfo[] playlist) {
        videos = playlist;
        position = new PlaybackPosition();
    }

    /*
     * Advances the current position in the playlist.
     * Returns <code>null</code> if the playlist is finished.
     */
    public final PlaybackPosition next() {
        // Returns null once isFinished holds, which includes a null playlist.
        if (isFinished()) {
            return null;
        }
        // The returned object is new; position itself is advanced in place.
        PlaybackPosition next = new PlaybackPosition();
        if (position.fragmentIndex == videos[position.videoIndex].fragments.length - 1) {
            // It's the last fragment of the current video
            next.videoIndex = position.videoIndex++;
            next.fragmentIndex = position.fragmentIndex;
            position.fragmentIndex = 0;
        } else {
            // Fragment in current video
            next.videoIndex = position.videoIndex;
            next.fragmentIndex = position.fragmentIndex++;
            if (next.fragmentIndex >= videos[position.videoIndex].fragments.length) {
                next.fragmentIndex = 0;
            }
        }
        return next;
    }

    /**
     * Whether is the end of the playlist.
     *
     * @return true if there is no current fragment to play.
     */
    public final boolean isFinished() {
        // Each index is bounds- and null-checked before it is used, e.g. with 2 videos of 3
        // fragments each, position (2,0) or (1,3) is finished.
        return videos == null
                || position.videoIndex >= videos.length
                || videos[position.videoIndex] == null
                || videos[position.videoIndex].fragments == null
                || position.fragmentIndex >= videos[position.videoIndex].fragments.length;
    }
}
