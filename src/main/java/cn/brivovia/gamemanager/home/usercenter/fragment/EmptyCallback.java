/*
 * A LoginCallback whose execute does nothing, for actions that need no follow-up step.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

final class EmptyCallback implements UserCenterFragment.LoginCallback {

    final UserCenterFragment fragment;

    EmptyCallback(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void execute() {

    }
}
