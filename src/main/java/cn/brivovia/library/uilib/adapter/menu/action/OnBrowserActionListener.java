package cn.brivovia.library.uilib.adapter.menu.action;

/** A page that can share what it shows. */
public interface OnBrowserActionListener {
    void share();
}
