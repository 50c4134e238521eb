package cn.brivovia.gamemanager.video.state;

/**
 * 播放器状态及其提示文字
 */
public class PlaybackState {
    public enum State {
        LOADING, PLAYING, PAUSED, BUFFERING, COMPLETED, ERROR
    }

    public State state;
    /** Buffered share while loading, such as "35%". */
    public String progressText;
    /** Text under it: the loading tip, or the download speed such as "120K/s". */
    public String rateText;
    /** Side of the square state buttons in pixels; 0 keeps the layout's size. */
    public int viewSize;

    public PlaybackState() {
        this(State.LOADING);
    }

    public PlaybackState(State state) {
        this.state = state;
    }
}
