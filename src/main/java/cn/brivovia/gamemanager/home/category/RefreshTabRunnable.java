/*
 * Updates the fragment's tab state and then its indicator, and skips both once the fragment is no
 * longer added.
 */
package cn.brivovia.gamemanager.home.category;

final class RefreshTabRunnable implements Runnable {
    final TabSwitchListener owner;

    RefreshTabRunnable(TabSwitchListener listener) {
        this.owner = listener;
    }

    @Override
    public final void run() {
        if (owner.fragment.isAdded()) {
            owner.fragment.updateTabState();
            owner.fragment.updateTabIndicator();
        }
    }
}
