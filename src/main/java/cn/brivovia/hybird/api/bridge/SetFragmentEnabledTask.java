/*
 * Queued task that turns paging on or off for a web page fragment's view pager.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

final class SetFragmentEnabledTask extends PriorityTask {

    final BaseWebPageFragment fragment;

    final boolean enabled;

    SetFragmentEnabledTask(String type, int priority, BaseWebPageFragment fragment,
                           boolean enabled) {
        super(type, priority);
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        BaseWebPageFragment target = this.fragment;
        boolean value = this.enabled;
        // A fragment whose viewPager is still null is left as is.
        if (target.viewPager != null) {
            target.viewPager.setPagingEnabled(value);
        }
    }
}
