package cn.brivovia.gamemanager.video.state;

/**
 * 播放器状态及其提示文字
 */
public class PlaybackState {
    public enum State {
        LOADING, PLAYING, PAUSED, BUFFERING, COMPLETED, ERROR
    }

    public State state;
    /** Text shown while loading. */
    public String rateText;
    /** Buffered share, such as "35%". */
    public String bufferText;
    /** Download speed, such as "120K/s". */
    public String speedText;

    public PlaybackState() {
        this(State.LOADING);
    }

    public PlaybackState(State state) {
        this.state = state;
    }
}
