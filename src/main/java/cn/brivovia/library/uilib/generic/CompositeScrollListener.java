/*
 * Relays AbsListView scroll callbacks to every registered listener, in the order they were added,
 * so that one list can feed several scroll observers through a single OnScrollListener slot.
 */
package cn.brivovia.library.uilib.generic;

import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

public final class CompositeScrollListener implements AbsListView.OnScrollListener {
    private final List<AbsListView.OnScrollListener> listeners = new ArrayList<AbsListView.OnScrollListener>();

    /**
     * Null and duplicate entries are stored as given. Nulls are skipped when events are sent, and
     * a listener that was added twice is called twice for each event.
     */
    public final void addListener(AbsListView.OnScrollListener onScrollListener) {

        listeners.add(onScrollListener);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        for (AbsListView.OnScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        for (AbsListView.OnScrollListener listener : listeners) {
            if (listener != null) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

    }

}
