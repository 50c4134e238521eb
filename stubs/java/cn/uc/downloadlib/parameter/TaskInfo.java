// Stand-in for the download library's task state (cn.uc.downloadlib), filled by getTaskInfo.
package cn.uc.downloadlib.parameter;

public class TaskInfo {
    /** One of Constant.TASK_*. */
    public int mTaskStatus;
    public long mDownloadBytes;
    public long mFileSize;
    /** Bytes per second. */
    public long mDownloadSpeed;
    /** Milliseconds spent downloading. */
    public long mDownloadDuration;
    public String mDownloadUrl;
    public int mErrorCode;
}
