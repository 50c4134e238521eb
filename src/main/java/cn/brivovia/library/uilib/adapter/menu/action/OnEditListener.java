package cn.brivovia.library.uilib.adapter.menu.action;

/** The edit-post entry of a menu. */
public interface OnEditListener {
    void onEditPost();
}
