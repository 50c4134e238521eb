package cn.brivovia.library.uilib.adapter.menu.action;

/** The pin entry of a menu. */
public interface OnPinListener {
    boolean isPinned();
    void onPin();
}
