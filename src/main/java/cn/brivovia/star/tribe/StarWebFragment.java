package cn.brivovia.star.tribe;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

@StatTag(value = "star_web")
public class StarWebFragment extends SlidingChildWebFragment {
    NestedScrollView nestedScrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once. The browser is bound before it is added to the scroll view and given
        // its client and listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.sliding_child_web_fragment, container, false);

            nestedScrollView = (NestedScrollView) findViewById(R.id.nested_scrollview);
            browserView = new BrowserStateView(getActivity());

            bindBrowser(browserView);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            nestedScrollView.addView(browserView, lp);
            browserView.setWebViewClient(new UrlRouteClient());
            browserView.stateListener = new StarWebStateListener(this);

            nestedScrollView.a = new StarWebScrollListener(this);
            nestedScrollView.a = new StarWebKeyboardHideListener(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Tells web pages that the bottom was reached. If building the JSON fails, the event is still
     * sent, just without event_data.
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
    public final void loadPage() {
        browserView.dispatchJsEvent(super.url, (Map) null);
    }
}
