package cn.brivovia.library.uilib.adapter.menu.action;

/** The follow entry of a menu. */
public interface OnFollowListener {
    boolean isFollowed();
    void onFollow();
    void onUnfollow();
}
