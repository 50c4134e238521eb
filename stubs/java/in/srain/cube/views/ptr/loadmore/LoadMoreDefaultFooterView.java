// Stand-in for the load-more part of the pull-to-refresh library fork that the code was written
// against (ultra-ptr 1.0.11 has no load-more classes). Own code, written from the callers.
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Plain text footer: loading, no more data, or tap to retry. */
public class LoadMoreDefaultFooterView extends TextView implements LoadMoreUIHandler {

    private CharSequence noMoreText = "没有更多了";

    public LoadMoreDefaultFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /** Text shown when the last page has been loaded. */
    public void setNoMoreText(int resId) {
        noMoreText = getContext().getText(resId);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        setText("正在加载…");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore) {
            setVisibility(empty ? View.GONE : View.VISIBLE);
            setText(noMoreText);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(View.VISIBLE);
        setText("点击加载更多");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(View.VISIBLE);
        setText(errorMessage != null ? errorMessage : "加载失败，点击重试");
    }
}
