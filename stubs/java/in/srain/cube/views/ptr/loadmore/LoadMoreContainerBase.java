// Stand-in for the load-more part of the pull-to-refresh library fork that the code was written
// against (ultra-ptr 1.0.11 has no load-more classes). Own code, written from the callers.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds the load-more state; subclasses wrap their first child (the list) and call
 * {@link #onReachEnd()} when its last item shows.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    protected AbsListView.OnScrollListener onScrollListener;
    private LoadMoreUIHandler uiHandler;
    private LoadMoreHandler loadMoreHandler;
    private View footerView;
    private boolean autoLoadMore = true;
    private boolean loading;
    private boolean hasMore;
    private boolean loadError;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        attachContent(getChildAt(0));
    }

    /** Hooks into the scrolling of the wrapped list. */
    protected abstract void attachContent(View content);

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    /** Called by subclasses when the last item of the list becomes visible. */
    protected void onReachEnd() {
        if (loadError || !autoLoadMore) {
            return;
        }
        tryToLoadMore();
    }

    private void tryToLoadMore() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        loadError = false;
        if (uiHandler != null) {
            uiHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (footerView != null && footerView != view) {
            removeFooterView(footerView);
        }
        footerView = view;
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the footer retries after an error or loads when not automatic.
                loadError = false;
                tryToLoadMore();
            }
        });
        addFooterView(view);
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        uiHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    @Override
    public void useDefaultFooter() {
        LoadMoreDefaultFooterView footer = new LoadMoreDefaultFooterView(getContext());
        footer.setVisibility(GONE);
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        this.loading = false;
        this.loadError = false;
        this.hasMore = hasMore;
        if (uiHandler != null) {
            uiHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        loadError = true;
        if (uiHandler != null) {
            uiHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
