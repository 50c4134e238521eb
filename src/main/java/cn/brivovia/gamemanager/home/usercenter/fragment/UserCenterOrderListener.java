package cn.brivovia.gamemanager.home.usercenter.fragment;

/**
 * A LoginAction that opens the order page for the fragment.
 */
final class UserCenterOrderListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    UserCenterOrderListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        UserCenterFragment.openOrderPage(fragment);
    }
}
