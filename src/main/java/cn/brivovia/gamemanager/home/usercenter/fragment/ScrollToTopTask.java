/*
 * Runnable that scrolls the fragment's scroll container back to offset (0, 0), its top-left
 * corner, whenever run.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

final class ScrollToTopTask implements Runnable {
    final UserCenterFragment fragment;

    ScrollToTopTask(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.scrollContainer.scrollTo(0, 0);
    }
}
