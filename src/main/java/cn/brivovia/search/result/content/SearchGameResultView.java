/*
 * State view for a game search result page, made of a horizontal RecyclerView and a
 * BrowserStateView. The browser is created in code and inserted into the layout container. Scrolls
 * from either the list or the web page reach the public scrollListener. Web page scrolls also fade
 * the related-word container through SearchGameFadeListener. get exposes the browser so
 * MultiSearchPresenter can drive loading through ValueProvider. Retry and reload requests are
 * passed on to the browser.
 */
package cn.brivovia.search.result.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.ListenerAware;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;
import cn.brivovia.search.widget.Refreshable;
import cn.brivovia.search.widget.ValueProvider;

import jiuyou.lt.R;

public class SearchGameResultView extends NGStateView implements Refreshable, ValueProvider {
    public RecyclerView recyclerView;
    public BrowserStateView webView;
    /**
     * Optional external scroll callback. Both scroll listeners check it for null before each call,
     * so it may stay unset.
     */
    public WebViewEx.ScrollListener scrollListener;

    /**
     * Returns the browser view. It stays null until onFinishInflate has run.
     */
    @Override
    public final Object get() {
        return this.webView;
    }

    public SearchGameResultView(Context context) {
        super(context);
    }

    public SearchGameResultView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchGameResultView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.recyclerView = (RecyclerView) findViewById(R.id.horizontal_list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.addItemDecoration(new DividerItemDecoration(getContext().getResources().getDimensionPixelOffset(R.dimen.margin_15dp), false, false));
        // Horizontal list scrolls are forwarded to scrollListener through
        // SearchGameScrollListener.
        this.recyclerView.addOnScrollListener(new SearchGameScrollListener(this));
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_container);
        this.webView = new BrowserStateView(getContext());
        this.webView.setWebViewClient(new UrlRouteClient());
        // -1 is MATCH_PARENT in both dimensions, so the browser fills the container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        this.webView.setLayoutParams(layoutParams);
        // Index 0 makes the browser the first child of the container, so siblings added later are
        // drawn over it.
        frameLayout.addView(this.webView, 0);
        final View viewById = findViewById(R.id.layout_relation_search_word_container);
        // Web page scrolls go to the fade listener, which dims the related-word container. This
        // state view then takes the browser itself as its load listener.
        this.webView.setLoadListener(new SearchGameFadeListener(this, viewById));
        setLoadListener((ListenerAware) this.webView);
    }

    @SuppressLint("NewApi")
    public static void setViewAlpha(View view, float f) {
        if (Build.VERSION.SDK_INT < 11) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(f, f);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
            return;
        }
        view.setAlpha(f);
    }

    @Override
    public final void onRetry() {
        if (this.webView != null) {
            this.webView.onRetry();
        }
        super.onRetry();
    }

    @Override
    public final void reloadPage() {
        if (this.recyclerView != null) {
            findViewById(R.id.layout_relation_search_word_container).setVisibility(GONE);
            this.recyclerView.scrollToPosition(0);
        }
        if (this.webView != null) {
            this.webView.reloadPage();
            this.webView.applyState(NGStateView.ViewState.CONTENT);
        }
    }
}
