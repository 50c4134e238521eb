/*
 * Wraps a HomeFragment so that running this task calls dispatchRequest on it.
 */
package cn.brivovia.gamemanager.home;

final class HomeFragmentTask implements Runnable {
    final HomeFragment fragment;

    HomeFragmentTask(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.dispatchRequest();
    }
}
