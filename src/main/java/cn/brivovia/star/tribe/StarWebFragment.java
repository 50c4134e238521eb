/*
 * Web page tab on the star home, showing a BrowserStateView inside a NestedScrollView. The view
 * and its listeners are built once; loading uses originalUrl, while getCurrentUrl reports where
 * the browser is now. Scroll changes go to a bottom listener and a keyboard-hide listener.
 * notifyReachBottom broadcasts a webview event that the bottom has been reached.
 */
package cn.brivovia.star.tribe;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.sns.user.star.SlidingChildWebFragment;


import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

@StatTag(value = "star_web")
public class StarWebFragment extends SlidingChildWebFragment implements WebPageHost {
    NestedScrollView nestedScrollView;
    /**
     * Also used by HomePtrHandler, which sends pull_refresh to it instead of reloading the page.
     */
    BrowserStateView browserView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            // Created only on the first call; later calls keep the same browser and listeners.
            mRootView = inflater.inflate(R.layout.sliding_child_web_fragment, container, false);

            nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scrollview);
            browserView = new BrowserStateView(getActivity());

            bindWebView(browserView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nestedScrollView.addView(browserView, lp);
            browserView.setWebViewClient(new UrlRouteClient());
            browserView.stateListener = new StarWebStateListener(this);

            // Both listeners hear every scroll: one reports the bottom, one hides the keyboard.
            final NestedScrollView.OnScrollChangeListener bottomListener = new StarWebScrollListener(this);
            final NestedScrollView.OnScrollChangeListener keyboardListener = new StarWebKeyboardHideListener(this);
            // setOnScrollChangeListener keeps a single listener, so this wrapper forwards each
            // change to both, bottom listener first.
            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int x, int y, int oldX, int oldY) {
                    bottomListener.onScrollChange(v, x, y, oldX, oldY);
                    keyboardListener.onScrollChange(v, x, y, oldX, oldY);
                }
            });
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Static, so it needs no instance. It sends base_biz_webview_event_triggered with event type
     * reach_bottom_event and event_data {"isReachBottom":true}. If the JSON cannot be built, the
     * error is logged and the notification still goes out without event_data.
     */
    public static void notifyReachBottom() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", "reach_bottom_event");

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("isReachBottom", true);

            bundle.putString("event_data", jsonObj.toString());
        } catch (JSONException e) {
            StatLogger.logError(e);
        }

        Framework.getInstance().getNavigator()
                .sendNotification(new Notification2("base_biz_webview_event_triggered", bundle));
    }

    @Override
    public final void loadView() {
        // Always loads originalUrl from the parent, so a reload returns to the tab's starting
        // address, not to the page the browser has moved to.
        browserView.setOpenUrl(originalUrl);
    }

    /** The page loads once its view exists and it is shown. */
    @Override
    protected void onLazyLoad() {
        loadView();
    }

    /** Before the view exists there is nothing to load into; onLazyLoad loads then. */
    @Override
    public void reloadPage() {
        if (browserView != null) {
            loadView();
        }
    }

    @Override
    public void bindTabFragment(BaseTabFragment baseTabFragment) {
        setOwerFragment(baseTabFragment);
    }

    /** The tab label serves as this page's URL. */
    @Override
    public String getUrl() {
        return tagLabel;
    }

    @Override
    public String getCurrentUrl() {
        // Null before the view exists. After that it is the browser's current address, which can
        // differ from the tab label that getUrl returns.
        return browserView == null ? null : browserView.getCurrentUrl();
    }
}
