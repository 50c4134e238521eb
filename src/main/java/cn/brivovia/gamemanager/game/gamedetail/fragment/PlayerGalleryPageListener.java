/*
 * Keeps the player gallery's horizontal switch view in step with the pager, so a swipe that
 * switches views is possible only while the first page is shown.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.support.v4.view.ViewPager;

final class PlayerGalleryPageListener implements ViewPager.OnPageChangeListener {

    final PlayerImageGalleryFragment fragment;

    PlayerGalleryPageListener(PlayerImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int i, float v, int offsetPixels) {
        // 空实现
    }

    @Override
    public final void onPageSelected(int i) {
        // Page 0 allows only a right swipe, and every later page locks both directions; for
        // example, selecting page 2 clears both flags.
        if (i == 0) {
            this.fragment.switchView.allowLeftSwipe = false;
            this.fragment.switchView.allowRightSwipe = true;
            return;
        }
        this.fragment.switchView.allowLeftSwipe = false;
        this.fragment.switchView.allowRightSwipe = false;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // 空实现
    }
}
