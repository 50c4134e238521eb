/*
 * Lays out every item of a ListViewAdapter as a child of a LinearLayout. It registers a data
 * observer on each adapter it is given.
 */
package cn.brivovia.search.suggestion.history;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.brivovia.library.component.adapter.ListViewAdapter;

public class LinearListView extends LinearLayout {

    ListViewAdapter adapter;
    private DataSetObserver observer;

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * set adapter for ListView
     *
     * @param adapter adapter whose items are added as child views
     */
    public final void setAdapter(ListViewAdapter adapter) {
        // The old adapter's observer is unregistered, so that adapter no longer reaches this view
        // once it is replaced.
        if (this.adapter != null && observer != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        removeAllViewsInLayout();
        this.adapter = adapter;
        if (this.adapter != null) {
            observer = new LinearListDataObserver(this);
            this.adapter.registerDataSetObserver(observer);
            // Each item is built with no view to reuse and no parent, so all rows exist at once.
            for (int i = 0; i < this.adapter.getCount(); i++) {
                View view = this.adapter.getView(i, null, null);
                addView(view);
            }
        }
    }
}
