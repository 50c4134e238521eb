/*
 * On any click of the view it is attached to, calls startChat on the other-user home page
 * fragment.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

final class OtherHomePageClickListener implements View.OnClickListener {
    final OtherHomePageFragment fragment;

    OtherHomePageClickListener(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onClick(View paramView) {
        this.fragment.startChat();
    }
}
