package cn.brivovia.library.uilib.adapter.menu.action;

/** The download manager entry of a menu. */
public interface OnDownloadManagerListener {
    void onDownloadManager();
}
