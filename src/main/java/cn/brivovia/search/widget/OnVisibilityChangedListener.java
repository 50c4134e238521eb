package cn.brivovia.search.widget;

/**
 * A part of the search page was shown or hidden; the value is a View visibility (or a page
 * position).
 */
public interface OnVisibilityChangedListener {
    void onVisibilityChanged(int visibility);
}
