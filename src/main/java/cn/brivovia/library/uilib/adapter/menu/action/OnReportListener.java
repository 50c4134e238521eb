package cn.brivovia.library.uilib.adapter.menu.action;

/** The report entry of a menu. */
public interface OnReportListener {
    void onReport();
}
