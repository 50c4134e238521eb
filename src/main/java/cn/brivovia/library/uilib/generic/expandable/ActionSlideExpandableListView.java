/*
 * Keeps at most one row's action bar (the child with id expandable) open. A row click closes the
 * open bar and opens the clicked one, or only closes it if that row was the open one.
 * expandedPosition is the only state. ExpandableItemListener hears each open and close, and the
 * caller's item click listener runs after the bar logic.
 */
package cn.brivovia.library.uilib.generic.expandable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import jiuyou.lt.R;

/**
 * 列表的每一行下方有一条操作栏（id 为 expandable），点行时展开/收起，同一时间只展开一行。
 */
public class ActionSlideExpandableListView extends ListView implements AdapterView.OnItemClickListener {

    private ExpandableItemListener itemActionListener;
    private OnItemClickListener itemClickListener;
    private int expandedPosition = INVALID_POSITION;

    public ActionSlideExpandableListView(Context context) {
        this(context, null);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers through super because the override below only stores the caller's listener, so
        // list clicks always reach this class first.
        super.setOnItemClickListener(this);
    }

    public void setItemActionListener(ExpandableItemListener listener) {
        itemActionListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Closes the open action bar, if any. */
    public void collapse() {
        if (expandedPosition == INVALID_POSITION) {
            return;
        }
        int position = expandedPosition;
        expandedPosition = INVALID_POSITION;
        // Converts the adapter position to a child index. A row scrolled out of view gives null,
        // and then only the state and the listener are updated.
        View row = getChildAt(position - getFirstVisiblePosition());
        View bar = row != null ? row.findViewById(R.id.expandable) : null;
        if (bar != null) {
            bar.setVisibility(GONE);
        }
        if (itemActionListener != null) {
            itemActionListener.onExpandChanged(position, false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View bar = view.findViewById(R.id.expandable);
        if (bar != null) {
            // Read before collapse clears expandedPosition. With row 2 open, clicking row 2 closes
            // it; clicking row 5 closes 2 and opens 5.
            boolean open = expandedPosition != position;
            collapse();
            if (open) {
                bar.setVisibility(VISIBLE);
                expandedPosition = position;
                if (itemActionListener != null) {
                    itemActionListener.onExpandChanged(position, true);
                }
                // Scrolls so the newly opened row comes into view.
                smoothScrollToPosition(position);
            }
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
