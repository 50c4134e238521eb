/*
 * Queued task that applies the given url as the title of a web page fragment when the task runs.
 */
package cn.brivovia.hybird.api.bridge;

import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;

final class FragmentNavigateTask extends PriorityTask {

    final BaseWebPageFragment fragment;

    final String url;

    FragmentNavigateTask(String type, int priority, BaseWebPageFragment fragment, String url) {
        super(type, priority);
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public final void run() {
        // Skips the title update when no fragment was supplied.
        if (this.fragment != null)
            ((BaseWebPageFragment) this.fragment).applyTitle(this.url);
    }
}
