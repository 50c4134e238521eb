/*
 * Queued task that switches the tab fragment to a tab, by key when text is given and by index
 * otherwise.
 */
package cn.brivovia.hybird.api.bridge;

import android.text.TextUtils;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.task.PriorityTask;

final class TabFragmentTask extends PriorityTask {

    final String text;

    final BaseTabFragment fragment;

    final int tabIndex;

    TabFragmentTask(String type, int priority, String text, BaseTabFragment fragment, int tabIndex) {
        super(type, priority);
        this.text = text;
        this.fragment = fragment;
        this.tabIndex = tabIndex;
    }

    @Override
    public final void run() {
        // Null or empty text falls back to tabIndex, so a key always takes precedence over the
        // index.
        if (!TextUtils.isEmpty(this.text)) fragment.selectTabByKey(this.text);
        else fragment.selectTab(this.tabIndex);
    }
}
