/*
 * A tap on the guide mask re-enables scrolling, hides the mask and renders the location that
 * LocationRequestListener held back while the mask was showing.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.library.uilib.generic.MaskFrameLayout;

/*package*/ final class MaskListener implements MaskFrameLayout.OnMaskClickListener {
    private final UserHomePageFragment owner;

    MaskListener(UserHomePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMaskClick(int id) {
        owner.scrollView.enabled = true;
        owner.maskLayout.setVisibility(View.GONE);
        owner.renderLocation(owner.homePageInfo);
    }
}
