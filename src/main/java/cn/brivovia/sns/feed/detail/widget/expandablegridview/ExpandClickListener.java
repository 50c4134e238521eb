/*
 * Click handler for the grid's expand cell. It raises the adapter's visible count to its expanded
 * count. If the grid has an expand listener, it queues a LayoutListener so the listener is told
 * only after the next layout pass.
 */
package cn.brivovia.sns.feed.detail.widget.expandablegridview;

import android.view.View;

final class ExpandClickListener implements View.OnClickListener {

    final cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridAdapter adapter;

    ExpandClickListener(ExpandableGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.setCount(adapter.expandedCount);
        if (adapter.gridView.onExpandListener != null)
            adapter.gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LayoutListener(this));
    }
}
