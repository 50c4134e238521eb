/*
 * Reads the SplashInfo stored as the clicked view's tag and passes it to the fragment's
 * handleSplashClick. A null tag is passed on as null, while a tag of another type throws
 * ClassCastException.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.View;

import cn.brivovia.gamemanager.startup.splash.SplashInfo;

final class UserGuideTagClickListener implements View.OnClickListener {
    final UserGuideFragment fragment;

    UserGuideTagClickListener(UserGuideFragment userGuideFragment) {
        this.fragment = userGuideFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SplashInfo splashInfo = (SplashInfo) view.getTag();
        UserGuideFragment.handleSplashClick(this.fragment, splashInfo);
    }
}
