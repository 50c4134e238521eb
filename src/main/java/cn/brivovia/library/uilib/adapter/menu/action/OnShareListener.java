package cn.brivovia.library.uilib.adapter.menu.action;

/** The share entry of a menu. */
public interface OnShareListener {
    void onShare();
}
