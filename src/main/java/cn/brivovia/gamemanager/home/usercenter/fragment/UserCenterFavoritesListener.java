package cn.brivovia.gamemanager.home.usercenter.fragment;

/**
 * A LoginAction that opens the favorites page for the fragment.
 */
final class UserCenterFavoritesListener implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    UserCenterFavoritesListener(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {
        UserCenterFragment.openFavorites(fragment);
    }
}
