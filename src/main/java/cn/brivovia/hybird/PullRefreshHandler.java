/*
 * Decides when a pull may start for one web view on behalf of BaseTabFragment: only after the
 * fragment has set up refreshing and while the web view is scrolled to its top. A started refresh
 * fires a "pull_refresh" event into the page through the JS bridge, and the fragment ends it later
 * from the page's load events.
 */
package cn.brivovia.hybird;

import android.view.View;

import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.library.component.browser.WebViewEx;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullRefreshHandler implements PtrHandler {

    final WebViewEx webView;
    final BaseTabFragment fragment;

    PullRefreshHandler(BaseTabFragment fragment, WebViewEx webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return fragment.refreshReady && webView.getCoreView().getScrollY() == 0;
    }

    @Override
    public final void onRefreshBegin(PtrFrameLayout frame) {
        JSBridgeDispatcher.fireEvent(webView, "pull_refresh", null);
    }

    public final void onRefreshComplete() {
    }

    public final void onMovePos(int pos) {

    }
}
