package cn.brivovia.library.uilib.adapter.menu.action;

/** The favorite entry of a menu. */
public interface OnFavoriteListener {
    boolean isFavorited();
    void onFavorite();
    void onUnfavorite();
}
