/*
 * Hosts a browser state view inside a NestedScrollView and builds that view tree only once,
 * reusing it whenever the fragment's view is created again. Scroll changes go to a bottom listener
 * and browser state changes go to a state listener, and each is handed this fragment. The static
 * canLoadMore posts a reach-bottom event through the framework navigator. A header-bar click
 * notification scrolls the page back to the top. The fragment counts as expanded while the browser
 * cannot scroll any further up.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.star.club.top.Expandable;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内嵌NestedScrollView的WebView
 */
public class NestedScrollWebViewFragment extends SingleWebPageFragment implements Expandable {

    NestedScrollView scrollView;
    BrowserStateView browserView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the tree and binds the web view; later calls keep the
        // existing root view and browser view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.nested_scroll_view, container, false);

            scrollView = (NestedScrollView) findViewById(R.id.nested_scrollview);
            browserView = new BrowserStateView(getActivity());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            scrollView.addView(browserView, params);

            // Both listeners hold this fragment, so they work against the same browser view and
            // scroll view that were built here.
            browserView.stateListener = new StateChangeListener(this);
            scrollView.setOnScrollChangeListener(new NestedScrollBottomListener(this));

            bindWebView(browserView);
        }
        // Tab binding happens on every call, including when the cached view is reused.
        if (browserView != null) {
            browserView.bindTabFragment(this);
        }
        // The view returned is the one from the superclass, not the one inflated here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 重新加载网页
     */
    @Override
    public final void refresh() {
        if (browserView != null) {
            // Retries with the "url" argument and reads it without a null check, so the fragment
            // needs its bundle arguments before refresh is called.
            browserView.setErrorToRetry(getBundleArguments().getString("url"));
            browserView.setScriptName(browserView.getCurrentUrl());
        }
    }

    /**
     * Builds an event bundle with event_type "reach_bottom_event" and event_data set to the JSON
     * {"isReachBottom":true}; if building the JSON fails, the error is logged and the notification
     * goes out without event_data.
     */
    public static void canLoadMore() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", "reach_bottom_event");
        try {
            JSONObject isReachBottom = new JSONObject();
            isReachBottom.put("isReachBottom", true);
            bundle.putString("event_data", isReachBottom.toString());
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        Framework.getInstance().getNavigator().sendNotification(new Notification2("base_biz_webview_event_triggered", bundle));
    }

    @Override
    public final boolean isExpanded() {
        // True only when a browser view exists and cannot scroll up, meaning it is at its top;
        // before the view is built this returns false.
        return browserView != null && !ViewCompat.canScrollVertically(browserView, -1);
    }

    @Override
    public void onNotify(Notification2 notification) {
        super.onNotify(notification);
        // The superclass handles every notification first; only the header-bar click is handled
        // here.
        if ("sns_star_rank_handle_click_headerbar".equals(notification.id) && browserView != null) {
            browserView.scrollToTop();
        }
    }
}
