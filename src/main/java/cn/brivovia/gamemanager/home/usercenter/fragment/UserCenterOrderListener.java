package cn.brivovia.gamemanager.home.usercenter.fragment;

/**
 * A LoginAction that opens the guest list for the fragment.
 */
final class UserCenterOrderListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    UserCenterOrderListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        UserCenterFragment.openGuestList(fragment);
    }
}
