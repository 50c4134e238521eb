/*
 * Priority task that hands a loaded area list to the fragment of its LoadAreaDataTask owner: it
 * replaces the fragment's area items, refreshes the adapter, hides the loading view, shows the
 * content, records a stat and calls onAreaLoaded.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.view.View;

import java.util.ArrayList;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.PriorityTask;

final class AreaRequestTask extends PriorityTask {
    final LoadAreaDataTask owner;
    final ArrayList list;

    AreaRequestTask(LoadAreaDataTask owner, String name, int priority, ArrayList list) {
        super(name, priority);
        this.owner = owner;
        this.list = list;
    }

    @Override
    public final void run() {
        // A null list leaves the fragment untouched, so the loading view stays shown and
        // onAreaLoaded is not called.
        if (this.list != null) {
            // Clearing before addAll replaces the items rather than appending to an earlier load.
            this.owner.fragment.areaItems.clear();
            this.owner.fragment.areaItems.addAll(this.list);
            this.owner.fragment.areaAdapter.notifyDataSetChanged();
            this.owner.fragment.loadingView.hide();
            this.owner.fragment.contentView.setVisibility(View.VISIBLE);
            StatAggregator.getInstance().addStat("arearequest", "bjzl_szd");
            this.owner.fragment.onAreaLoaded();
        }
    }
}
