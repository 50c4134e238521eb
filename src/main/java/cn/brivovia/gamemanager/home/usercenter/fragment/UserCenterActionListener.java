/*
 * Login action that passes its fragment to the static UserCenterFragment.handleActionClick.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

final class UserCenterActionListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    UserCenterActionListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        UserCenterFragment.handleActionClick(fragment);
    }
}
