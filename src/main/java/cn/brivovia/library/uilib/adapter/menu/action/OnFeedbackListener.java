package cn.brivovia.library.uilib.adapter.menu.action;

/** The feedback entry of a menu. */
public interface OnFeedbackListener {
    void onFeedback();
}
