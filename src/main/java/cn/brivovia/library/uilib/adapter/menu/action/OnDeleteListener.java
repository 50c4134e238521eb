package cn.brivovia.library.uilib.adapter.menu.action;

/** The delete-post entry of a menu. */
public interface OnDeleteListener {
    void onDeletePost();
}
