// Stand-in for the load-more part of the pull-to-refresh library fork that the code was written
// against (ultra-ptr 1.0.11 has no load-more classes). Own code, written from the callers.
package in.srain.cube.views.ptr.loadmore;

import android.view.View;
import android.widget.AbsListView;

/** A list wrapper that asks its handler for the next page when the end is reached. */
public interface LoadMoreContainer {

    void setAutoLoadMore(boolean autoLoadMore);

    void setOnScrollListener(AbsListView.OnScrollListener listener);

    void setLoadMoreView(View view);

    void setLoadMoreUIHandler(LoadMoreUIHandler handler);

    void setLoadMoreHandler(LoadMoreHandler handler);

    /** Adds the default footer (a {@link LoadMoreDefaultFooterView}). */
    void useDefaultFooter();

    void loadMoreFinish(boolean emptyResult, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
