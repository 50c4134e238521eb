package cn.brivovia.gamemanager.video;

/**
 * 播放控制, called by the header, controller and state views.
 */
public interface PlayerControl {
    void play();

    void seek(int millis);

    void pause();

    void replay();

    void onRetry();

    void copyUrl();

    void toggleQuality();

    void toggleFullScreen();

    void close();
}
