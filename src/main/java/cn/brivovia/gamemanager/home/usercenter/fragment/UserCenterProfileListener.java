/*
 * Receives background login results and posts them to the fragment's root view as a
 * UserCenterRefreshRunnable, so the fragment is updated on the view's thread.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import cn.brivovia.account.BackgroundLoginCallback;

final class UserCenterProfileListener implements BackgroundLoginCallback {

    final UserCenterFragment fragment;

    UserCenterProfileListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackgroundLoginResult(int resultCode, int resultExtra) {
        // With no root view, the result is dropped and nothing is posted.
        if (fragment.mRootView != null) {
            fragment.mRootView.post(new UserCenterRefreshRunnable(this, resultCode, resultExtra));
        }
    }
}
