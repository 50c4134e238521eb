/*
 * Clamps the fragment's stored tab index into range and moves the pager to it, and does nothing
 * while there is no pager.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

final class MultiTabWebSelectTabRunnable implements Runnable {
    final MultiTabWebFragment fragment;

    MultiTabWebSelectTabRunnable(final MultiTabWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.viewPager != null) {
            if (fragment.tabIndex < 0) {
                fragment.tabIndex = 0;
            } else if (fragment.tabInfoList != null) {
                if (fragment.tabIndex >= fragment.tabInfoList.size()) {
                    // With 3 tabs, index 5 becomes 2; an empty list gives max(0, -1) = 0; a null
                    // list keeps the index unchanged.
                    fragment.tabIndex = Math.max(0, fragment.tabInfoList.size() - 1);
                }
            }

            fragment.viewPager.setCurrentItem(fragment.tabIndex, false);
        }
    }
}
