/*
 * Keeps the vendor gallery's switch view in step with the pager, so switching is possible only on
 * the last page and only when the game has a forum.
 */
package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.support.v4.view.ViewPager;

final class VendorGalleryPageListener implements ViewPager.OnPageChangeListener {

    final VendorImageGalleryFragment fragment;

    VendorGalleryPageListener(VendorImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int i, float v, int offsetPixels) {
        // 空实现
    }

    @Override
    public final void onPageSelected(int i) {
        // Any page but the last, or any page when there is no forum, locks both directions; with 5
        // pages and a forum, only index 4 allows the left swipe.
        if ((this.fragment.viewPager.getAdapter().getCount() - 1) != i || !this.fragment.hasForum) {
            this.fragment.switchView.allowLeftSwipe = false;
            this.fragment.switchView.allowRightSwipe = false;
            return;
        }
        this.fragment.switchView.allowLeftSwipe = true;
        this.fragment.switchView.allowRightSwipe = false;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // 空实现
    }
}
