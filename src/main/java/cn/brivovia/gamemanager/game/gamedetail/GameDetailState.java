package cn.brivovia.gamemanager.game.gamedetail;

/**
 * What the download button of a game page offers (DownloadProgressView.buttonState): the action a
 * tap runs.
 */
public final class GameDetailState {
    /** Nothing bound yet. */
    public static final int INITIAL = -1;
    /** Not installed: download. */
    public static final int DOWNLOAD = 1;
    /** Only an old version is offered: download it. */
    public static final int DOWNLOAD_OLD = 2;
    /** Downloading: a tap pauses. */
    public static final int DOWNLOADING = 3;
    /** Paused: a tap resumes. */
    public static final int PAUSED = 4;
    /** Failed: a tap resumes. */
    public static final int FAILED = 5;
    /** Downloaded: install. */
    public static final int INSTALL = 6;
    public static final int INSTALLING = 7;
    public static final int EXTRACTING = 8;
    /** Installed: open. */
    public static final int OPEN = 9;
    /** An older version is installed: download the new one. */
    public static final int UPGRADE = 10;
    /** Not downloadable yet: subscribe or unsubscribe. */
    public static final int SUBSCRIBE = 11;

    private GameDetailState() {
    }
}
