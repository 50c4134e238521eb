package cn.brivovia.gamemanager.game.gamedetail.fragment;

import android.support.v4.view.ViewPager;

final class VendorGalleryPageListener implements ViewPager.OnPageChangeListener {

    final VendorImageGalleryFragment f;

    VendorGalleryPageListener(VendorImageGalleryFragment fragment) {
        this.f = fragment;
    }

    @Override
    public final void onPageScrolled(int i, float v, int offsetPixels) {
        // 空实现
    }

    @Override
    public final void onPageSelected(int i) {
        // A left swipe to the player gallery is allowed only on the last page and only when the
        // game has a forum. Everywhere else, both directions are blocked.
        if ((this.f.viewPager.getAdapter().getCount() - 1) != i || !this.f.hasForum) {
            this.f.switchView.allowLeftSwipe = false;
            this.f.switchView.allowRightSwipe = false;
            return;
        }
        this.f.switchView.allowLeftSwipe = true;
        this.f.switchView.allowRightSwipe = false;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // 空实现
    }
}
