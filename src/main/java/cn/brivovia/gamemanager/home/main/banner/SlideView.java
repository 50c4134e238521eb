package cn.brivovia.gamemanager.home.main.banner;

/**
 * A view that slides through a number of pages and tells a listener when the page changes.
 */
public interface SlideView {
    void setOnSlideListener(OnSlideListener listener);

    int getCount();
}
