// Stand-in for the load-more part of the pull-to-refresh library fork that the code was written
// against (ultra-ptr 1.0.11 has no load-more classes). Own code, written from the callers.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** Load-more container around a RecyclerView (its first child); the footer sits below it. */
public class LoadMoreRecyclerViewContainer extends LoadMoreContainerBase {

    public LoadMoreRecyclerViewContainer(Context context) {
        super(context);
    }

    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void attachContent(View content) {
        ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    onReachEnd();
                }
            }
        });
    }

    @Override
    protected void addFooterView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void removeFooterView(View view) {
        removeView(view);
    }
}
