/*
 * Puts a BottomLoadListView inside a pull-to-refresh frame with the library's classic header, and
 * passes adapter and scroll listener settings on to the list. Pulls go to a
 * PtrListViewRefreshHandler built on this view, and onLoadComplete is the call that closes both
 * kinds of load.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新 + 底部加载更多的列表：PtrFrameLayout 里放一个 BottomLoadListView。
 */
public class PtrListView extends PtrFrameLayout {

    public final BottomLoadListView loadMoreListView;
    /** The scroll listener set on the list last (kept so another listener can chain it). */
    public AbsListView.OnScrollListener scrollListener;

    public PtrListView(Context context) {
        this(context, null);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        // The header is both the view shown and a UI handler, so it receives the frame's pull and
        // refresh state changes.
        addPtrUIHandler(header);
        loadMoreListView = new BottomLoadListView(context);
        addView(loadMoreListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPtrHandler(new PtrListViewRefreshHandler(this));
    }

    public void setAdapter(ListAdapter adapter) {
        loadMoreListView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Stored before being passed on, so the last listener set can be read from this field.
        scrollListener = listener;
        loadMoreListView.setOnScrollListener(listener);
    }

    /** Ends a pull-to-refresh and a load-more; the footer shows the present state. */
    public void onLoadComplete(boolean success) {
        // Only ends a refresh that is running, so finishing a load-more alone leaves the header
        // untouched.
        if (isRefreshing()) {
            refreshComplete();
        }
        loadMoreListView.updateFooter();
    }
}
