package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import jiuyou.lt.R;

/**
 * 底部加载更多的列表：列表尾部有一个“加载更多”条，点击或滚到底部（autoLoadOnScroll）时回调
 * setOnLoadMoreListener 设置的监听；没有更多时显示 noMoreText。
 */
public class BottomLoadListView extends ListView implements AbsListView.OnScrollListener {

    /** Whether another page can be loaded. */
    public boolean hasMore = true;
    /** Whether reaching the bottom starts loading by itself. */
    public boolean autoLoadOnScroll;
    /** Whether the footer shows noMoreText once hasMore is false (otherwise it hides). */
    public boolean showNoMore;
    public String noMoreText;
    /** The footer row (the part that can be hidden or coloured). */
    public final View footerView;

    private final Button footerButton;
    private final View loadingView;
    private View.OnClickListener loadMoreListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    /** The item count at which reaching the bottom last started a load by itself. */
    private int autoLoadedTotal = -1;

    public BottomLoadListView(Context context) {
        this(context, null);
    }

    public BottomLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View footer = LayoutInflater.from(context).inflate(R.layout.drop_down_list_footer, this, false);
        footerView = footer.findViewById(R.id.list_footer);
        footerButton = (Button) footer.findViewById(R.id.drop_down_list_footer_button);
        loadingView = footer.findViewById(R.id.bottom_loading_animation_view);
        footerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
        updateFooter();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        updateFooter();
    }

    public void setOnLoadMoreListener(View.OnClickListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Shows the footer for the present state; also ends a running load. */
    public void updateFooter() {
        loading = false;
        loadingView.setVisibility(GONE);
        if (!loadMoreEnabled || !hasMore && !showNoMore) {
            footerView.setVisibility(GONE);
            return;
        }
        footerView.setVisibility(VISIBLE);
        footerButton.setEnabled(hasMore);
        footerButton.setText(hasMore ? getContext().getString(R.string.drop_down_list_footer_default_text)
                : noMoreText != null ? noMoreText : getContext().getString(R.string.drop_down_list_footer_no_more_text));
    }

    private void startLoading() {
        if (loading || !loadMoreEnabled || !hasMore || loadMoreListener == null) {
            return;
        }
        loading = true;
        loadingView.setVisibility(VISIBLE);
        footerButton.setText(R.string.drop_down_list_footer_loading_text);
        loadMoreListener.onClick(footerView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visible, total);
        }
        // One load a list length: onScroll also comes at each layout, and a load that ends at once
        // (its footer changed) would otherwise lay the list out and start again at every frame.
        if (autoLoadOnScroll && total > 0 && first + visible >= total && total != autoLoadedTotal
                && loadMoreEnabled && hasMore && loadMoreListener != null) {
            autoLoadedTotal = total;
            startLoading();
        }
    }
}
