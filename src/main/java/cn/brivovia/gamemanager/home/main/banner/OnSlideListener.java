package cn.brivovia.gamemanager.home.main.banner;

/**
 * Told when a SlideView shows another page.
 */
public interface OnSlideListener {
    void onSlideChanged(SlideView view, int position);
}
