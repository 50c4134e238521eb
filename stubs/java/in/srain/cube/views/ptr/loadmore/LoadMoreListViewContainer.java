// Stand-in for the load-more part of the pull-to-refresh library fork that the code was written
// against (ultra-ptr 1.0.11 has no load-more classes). Own code, written from the callers.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/** Load-more container around a ListView (its first child); the footer goes into the list. */
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachContent(View content) {
        listView = (ListView) content;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    onReachEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, first, visible, total);
                }
                if (total > 0 && first + visible >= total - 1) {
                    onReachEnd();
                }
            }
        });
    }

    @Override
    protected void addFooterView(View view) {
        listView.addFooterView(view);
    }

    @Override
    protected void removeFooterView(View view) {
        listView.removeFooterView(view);
    }
}
