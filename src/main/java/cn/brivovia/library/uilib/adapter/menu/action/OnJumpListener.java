package cn.brivovia.library.uilib.adapter.menu.action;

/** The jump entries of a menu. */
public interface OnJumpListener {
    boolean isSortReversed();
    void onJumpSort();
    void onJumpPage();
}
