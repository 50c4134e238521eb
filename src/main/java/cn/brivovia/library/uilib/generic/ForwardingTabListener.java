/*
 * Wraps another tab selection listener and passes each of the three callbacks to it unchanged. A
 * null delegate is allowed and turns every callback into a no-op.
 */
package cn.brivovia.library.uilib.generic;

public final class ForwardingTabListener implements TabLayout.OnTabSelectedListener {
    private final TabLayout.OnTabSelectedListener delegate;

    public ForwardingTabListener(TabLayout.OnTabSelectedListener delegate) {
        this.delegate = delegate;
    }

    public final void onTabSelected(TabLayout.Tab tab) {
        if (delegate != null) {
            delegate.onTabSelected(tab);
        }
    }

    public final void onTabUnselected(TabLayout.Tab tab) {
        if (delegate != null) {
            delegate.onTabUnselected(tab);
        }
    }

    public final void onTabReselected(TabLayout.Tab tab) {
        if (delegate != null) {
            delegate.onTabReselected(tab);
        }
    }
}
