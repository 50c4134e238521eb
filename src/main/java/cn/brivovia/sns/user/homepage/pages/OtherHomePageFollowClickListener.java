/*
 * On a click, reloads the other user's home page info through loadUserInfo with the flag false,
 * unlike the reload after login, which passes true.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

final class OtherHomePageFollowClickListener implements View.OnClickListener {
    final OtherHomePageFragment fragment;

    OtherHomePageFollowClickListener(OtherHomePageFragment paramOtherHomePageFragment) {
        this.fragment = paramOtherHomePageFragment;
    }

    @Override
    public final void onClick(View paramView) {
        OtherHomePageFragment.loadUserInfo(this.fragment, false);
    }
}
