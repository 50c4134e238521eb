/*
 * Pager listener for the photo viewer that passes each newly selected page index to the fragment's
 * selectPhoto. Scroll and scroll-state events are ignored.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.support.v4.view.ViewPager;

final class PhotoViewPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewFragment fragment;

    PhotoViewPageChangeListener(PhotoViewFragment paramPhotoViewFragment) {
        this.fragment = paramPhotoViewFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public final void onPageSelected(int paramInt) {
        this.fragment.selectPhoto(paramInt);
    }
}
