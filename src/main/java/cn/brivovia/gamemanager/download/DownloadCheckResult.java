package cn.brivovia.gamemanager.download;

/**
 * Results of the checks before a download starts (AbstractDownloadChecker) or resumes
 * (DownloadAssistant's resume check).
 */
final class DownloadCheckResult {
    static final int SUCCESS = 1;
    static final int NETWORK_UNAVAILABLE = 2;
    static final int NOT_WIFI = 3;
    static final int NO_STORAGE = 4;
    static final int INTERNAL_UNAVAILABLE = 5;
    static final int INTERNAL_DIRECTORY_UNAVAILABLE = 6;
    static final int INTERNAL_FILE_UNWRITABLE = 7;
    static final int EXTERNAL_UNAVAILABLE = 8;
    static final int EXTERNAL_DIRECTORY_UNAVAILABLE = 9;
    static final int EXTERNAL_FILE_UNWRITABLE = 10;
    static final int NO_SPACE = 11;
    static final int INTERNAL_NO_SPACE = 12;
    static final int EXTERNAL_NO_SPACE = 13;
    static final int FILE_SIZE_ZERO = 14;
    static final int VERSION_MISMATCH = 15;
    static final int DOWNLOAD_PATH_EMPTY = 16;
    /** The record to resume has no destination path. */
    static final int NO_PATH = 17;
    static final int ALLOWED_PATH_UNAVAILABLE = 18;
    static final int DENIED_PATH_UNAVAILABLE = 19;
    static final int ALLOWED_PATH_NO_SPACE = 20;
    static final int DENIED_PATH_NO_SPACE = 21;
    /** Every resume check passed. */
    static final int READY = 22;

    private DownloadCheckResult() {
    }
}
