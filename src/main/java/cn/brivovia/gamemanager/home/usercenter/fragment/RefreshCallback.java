/*
 * Adapter that lets a login callback refresh the user center fragment: execute simply calls its
 * refresh method.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

final class RefreshCallback implements UserCenterFragment.LoginCallback {
    final UserCenterFragment fragment;

    RefreshCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        this.fragment.refresh();
    }
}
