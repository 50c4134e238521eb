/*
 * Web fragment that shows U-point account pages. onCreateView reduces the "upoint_params" argument
 * to one of five types, sets the title and sends request 13000 for a page URL. onRequestFinished
 * either starts a login (PrepaidUrlCallback resends the request) or hands the URL to the web view,
 * and any request error marks the load as failed. The web view client, the reload and refresh
 * handlers and the request callbacks all set loadFailed and pageFinished, and refreshViewState
 * maps those flags and network state to the shown view state.
 */
package cn.brivovia.gamemanager.home.usercenter.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.MenuItemData;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.OnRefreshListener;
import cn.brivovia.library.uilib.adapter.menu.action.OnShareListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.AppUtils;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import jiuyou.lt.R;

public class UPointReChargePage extends SingleWebPageFragment implements View.OnClickListener,
    RequestManager.RequestFinishListener, OnRefreshListener, OnShareListener {

    /**
     * Always one of "recharge", "index", "coupon", "detail" or "secure" after onCreateView; sent
     * as "type" on every URL request, including reloads and the post-login retry.
     */
    String upointParams;

    /**
     * 是否历史已经清除
     */
    private boolean historyCleared;

    /**
     * 是否开始加载页面
     */
    boolean pageStarted = false;

    /**
     * refer
     */
    private Map<String, String> refererHeaders = new HashMap<String, String>();

    /**
     * 是否加载失败
     */
    boolean loadFailed = false;

    /**
     * 加载完成
     */
    boolean pageFinished = false;

    /**
     * Exceptions from the web view calls are logged so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            if (null != webView) {
                webView.enableLoadingAnimation();
                webView.onRetry();
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        // True means the web view stepped back in its own history; only then is the close button
        // shown, letting the user leave in one tap.
        boolean successed = super.goBack();
        if (successed) {
            toolBar.showCloseButton();
        }
        if (!successed) {
            StatAggregator.getInstance().incrementCount("btn_quit`llq``");
        } else {
            StatAggregator.getInstance().addStatWithExtras("btn_backward", "llq", null, null);
        }
        return successed;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only btnReload is handled; any exception in the handler is logged as a warning, not
            // thrown.
            switch (v.getId()) {
                case R.id.btnReload:
                    loadFailed = false;
                    pageFinished = false;
                    broadcastGuildSpoke(upointParams);
                    refreshViewState();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            StatLogger.logWarning(e);
        }
    }

    /**
     * 没有网络时显示网络错误的图标
     */
    private void canLoadMore() {
        // Only two outcomes: ERROR with no network, GENERAL with one.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            webView.showState(NGStateView.ViewState.ERROR);
        } else {
            webView.showState(NGStateView.ViewState.GENERAL);
        }
    }

    /**
     * No network wins over everything, then a failed load, then a finished page. Example: network
     * up, loadFailed false, pageFinished false gives LOADING.
     */
    final void refreshViewState() {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            // canLoadMore checks the network again, so this branch shows ERROR.
            canLoadMore();
        } else if (loadFailed) {
            // With a network up, a failed load shows GENERAL, not ERROR.
            canLoadMore();
        } else if (pageFinished) {
            webView.showState(NGStateView.ViewState.CONTENT);
        } else {
            webView.showState(NGStateView.ViewState.LOADING);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundleData) {
        // Only request type 13000, the one sent by broadcastGuildSpoke, is handled.
        switch (request.getRequestType()) {
            case 13000: {
                if (getActivity() == null) {
                    return;
                }
                // Updates the view from the current flags before the result is read; with a null
                // bundle this is the only effect.
                refreshViewState();
                if (bundleData != null) {
                    // A failed session starts a login instead of loading. PrepaidUrlCallback
                    // resends the request after a successful login, so no URL is read here.
                    if (bundleData.getBoolean("result_sid_faild")) {
                        LoginParams params = new LoginParams(1);
                        params.title = mApp.getString(R.string.login);
                        params.token = "";
                        params.password = "floatview";
                        AccountManager.getInstance().login(new PrepaidUrlCallback(this, params));
                        return;
                    }
                    String url = bundleData.getString("uPointUrl");
                    if (!TextUtils.isEmpty(url)) {
                        // The same call is used for clicked links, here with no extra headers.
                        webView.dispatchJsEvent(url, null);
                    } else {
                        // A reply without a URL counts as a failed load, so with a network the
                        // view leaves the loading state.
                        loadFailed = true;
                        refreshViewState();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundleData, int type, int errCode, String message) {
        // Applies to any request type, so every error marks the page as failed.
        loadFailed = true;
        refreshViewState();
    }

    @Override
    public final void onRefresh(final MenuItemData item) {
        // Flags are reset before the reload so refreshViewState shows LOADING while online; the
        // reload here is done by the web view, with no new URL request.
        loadFailed = false;
        pageFinished = false;
        webView.reloadPage();
        refreshViewState();
    }

    @Override
    public final void onShare() {
        // Passes the web view's getName value to AppUtils.openInBrowser and records a
        // "btn_browser" stat.
        AppUtils.openInBrowser(webView.getName());
        StatAggregator.getInstance().addStatWithExtras("btn_browser", "llq", null, null);

    }

    /**
     * 原始的来源路径.
     */
    @Override
    public String originFrom() {
        return "llqms";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once; later calls reuse mRootView and skip the title setup
        // and the URL request.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main_charge_page, null);
            webView = new BrowserStateView(getActivity());
            bindWebView(webView);
            // The progress indicator from the inflated layout goes to the chrome client, which
            // sizes it as the page loads.
            webView.setChromeClient(new UPointWebChromeClient(findViewById(R.id.loadingProgressIndicator)));
            webView.setWebViewClient(new UPointWebViewClient());

            // 初始化菜单
            mMenuLogicInfo = new MenuConfig();
            StatInfo info = new StatInfo();
            info.a1 = "llqms_all";
            mMenuLogicInfo.statInfo = info;
            mMenuLogicInfo.favoriteAction = this;
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.listener = new UPointToolBarListener(this);

            ((ViewGroup) mRootView).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.setErrorClickListener(new ReloadClickListener(this));
            // Reset so the first page that finishes loading clears the web history.
            historyCleared = false;
            // Shown before the URL request so the view starts in LOADING, or ERROR with no
            // network.
            refreshViewState();

            Bundle args = getBundleArguments();
            upointParams = args.getString("upoint_params");
            // Maps the argument to a title. An unknown value such as "foo" and an empty or null
            // value both become "index" with the index title.
            if (!TextUtils.isEmpty(upointParams)) {
                if (upointParams.equals("recharge")) {
                    toolBar.setTitleText(mApp.getString(R.string.U_point_charge_title));
                } else if (upointParams.equals("index")) {
                    toolBar.setTitleText(mApp.getString(R.string.U_point_index_title));
                } else if (upointParams.equals("coupon")) {
                    toolBar.setTitleText(mApp.getString(R.string.U_point_coupon_title));
                } else if (upointParams.equals("detail")) {
                    toolBar.setTitleText(mApp.getString(R.string.U_point_detail_title));
                } else if (upointParams.equals("secure")) {
                    toolBar.setTitleText(mApp.getString(R.string.U_point_secure_title));
                } else {
                    upointParams = "index";
                    toolBar.setTitleText(mApp.getString(R.string.U_point_index_title));
                }
                // Sends the request with the type as normalised above.
                broadcastGuildSpoke(upointParams);
            } else {
                upointParams = "index";
                toolBar.setTitleText(mApp.getString(R.string.U_point_index_title));
                broadcastGuildSpoke(upointParams);
            }

            StatAggregator.getInstance().addStatWithExtras("browser", null, null, null);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 获取优游币充值跳转链接
     */
    final void broadcastGuildSpoke(String params) {
        try {
            NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
            Request requestUc = new Request(13000);
            requestUc.setRequestPath("/api/user.pay.upoint.getAutoLoginUrl");
            requestUc.put("type", params);
            requestUc.setMemoryCacheEnabled(false);
            requestUc.setDataCacheEnabled(false);
            networkDispatcher.sendRequest(requestUc, this);
        } catch (Exception e) {
            // A failure to build or send is only logged, so the view stays in its current state.
            StatLogger.logError("SlidMenu#SlidingMenuLogic requestUpointPrepaidUrl cause exception: " + e.toString());
        }
    }

    /**
     * Web view client that routes links and updates the load flags shared with refreshViewState.
     */
    final class UPointWebViewClient extends WebViewClient {

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // With a null hit test result the method returns false and leaves the navigation to
            // the web view.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // LinkDispatcher gets the first chance at every link; hit type 7 links are then
                // sent to the web view with the saved Referer header.
                if (LinkDispatcher.handleLink(url, "ref", view.getUrl())) {
                    return true;
                } else if (type == 7) {
                    webView.dispatchJsEvent(url, refererHeaders);
                    StatAggregator.getInstance().addStatWithExtras("browser", null, null, null);
                    return true;
                }
            }
            return false;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            StatLogger.logDebug("H5Page#ForumPage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:"
                + failingUrl);
            // Set the flag and update the view state.
            loadFailed = true;
            refreshViewState();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Sets pageFinished so refreshViewState shows CONTENT, unless loadFailed is set or
            // there is no network.
            super.onPageFinished(view, url);
            pageFinished = true;
            refreshViewState();
            // Only on the first finished page; clearHistory empties the back list, so goBack
            // cannot step back before that page.
            if (!historyCleared) {
                historyCleared = true;
                view.clearHistory();
            }
            // Replaces the header map on every finished page, so the next type 7 link carries the
            // original URL of the page just finished as its Referer.
            refererHeaders.clear();
            String referer = view.getOriginalUrl();
            if (referer != null) {
                refererHeaders.put("Referer", referer);
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Clears pageFinished so a later refreshViewState during the load shows LOADING.
            pageFinished = false;
            pageStarted = true;
        }
    }

    /**
     * Chrome client that sizes the progress view in proportion to load progress.
     */
    final class UPointWebChromeClient extends WebChromeClient {

        private final Pattern urlPattern = Pattern.compile("^([^ _-]*)");

        View progressBar;

        public UPointWebChromeClient(View progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {
            // Returns early when there is no progress view or it is not visible, so no width is
            // changed.
            if (progressBar == null) {
                return;
            }
            if (progressBar.getVisibility() != View.VISIBLE) {
                return;
            }
            // Multiplies before dividing so integer math keeps precision: width 1080 at 50 gives
            // 540, and at 100 gives 1080, which equals the width and posts the reset.
            int w = view.getWidth() * progress / 100;
            progressBar.getLayoutParams().width = w;
            progressBar.requestLayout();
            if (w == view.getWidth()) {
                view.post(new ProgressResetRunnable(this));
            }

        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }
}
