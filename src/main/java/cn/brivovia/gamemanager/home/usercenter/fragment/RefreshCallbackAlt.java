/*
 * Second LoginCallback adapter with identical behavior: each execute call triggers one refresh of
 * the given fragment.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

final class RefreshCallbackAlt implements UserCenterFragment.LoginCallback {
    final UserCenterFragment fragment;

    RefreshCallbackAlt(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        this.fragment.refresh();
    }
}
