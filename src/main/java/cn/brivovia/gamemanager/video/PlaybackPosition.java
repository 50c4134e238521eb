package cn.brivovia.gamemanager.video;

/** Current playback position of the videos. */
public final class PlaybackPosition {

    /** Video index in the playlist */
    public int videoIndex = 0;

    /**
     * Fragments index of the specified video.
     *
     * @see #videoIndex
     */
    public int fragmentIndex = 0;
}
