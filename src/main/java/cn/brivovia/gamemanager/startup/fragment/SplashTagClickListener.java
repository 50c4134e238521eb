/*
 * Reads the SplashInfo stored as the clicked view's tag and passes it to openSplashAfterInit on
 * the held fragment; a tag of another type throws ClassCastException.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.View;

import cn.brivovia.gamemanager.startup.splash.SplashInfo;

final class SplashTagClickListener implements View.OnClickListener {
    final RemoteSplashFragment fragment;

    SplashTagClickListener(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RemoteSplashFragment.openSplashAfterInit(this.fragment, (SplashInfo) view.getTag());
    }
}
