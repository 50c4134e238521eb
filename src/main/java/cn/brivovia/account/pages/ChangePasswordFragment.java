/*
 * Shows the change-password web page inside a BrowserStateView, using the URL from the fragment
 * arguments or one built from dynamic config. The page is loaded by posting the client info bytes
 * to that URL over the view's command bus. PageClient routes tapped links through LinkDispatcher,
 * clears history after the first load, keeps a Referer header for the last finished page and
 * updates the toolbar title. ChromeClient scales the progress bar and trims received titles. When
 * a change or reset success notification arrives, the fragment pops itself. The headers map and
 * toolBar2 are shared between the fragment and both clients.
 */
package cn.brivovia.account.pages;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.link.scheme.LinkDispatcher;
import cn.brivovia.library.component.browser.BridgeMessage;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.model.NamedBytes;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;

@EventSubscriber(value = {"change_password_success", "reset_password_success"})
public class ChangePasswordFragment extends SingleWebPageFragment {

    // False until the first page finishes; that first finish clears history so the initial page
    // becomes the back-stack root.
    private boolean pageLoaded;
    private String url;
    private SubToolBar toolBar2;
    // Rebuilt in onPageFinished and read in shouldOverrideUrlLoading, so it always carries the
    // Referer of the most recently finished page.
    private Map<String, String> headers = new HashMap<String, String>();

    private Map<String, String> pageTitles;

    @Override
    public void onDestroy() {

        try {
            // Any exception from the web view calls is logged, so super.onDestroy still runs.
            if (webView != null) {
                webView.enableLoadingAnimation();
                webView.onRetry();
                if (pageTitles != null)
                    pageTitles.clear();
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }

        super.onDestroy();
    }

    @Override
    public boolean goBack() {
        boolean topBack = super.goBack();
        // The close button appears only when the base class reports that it performed a back step.
        if (topBack) toolBar2.showCloseButton();
        return topBack;
    }

    @Override
    public void onNotify(Notification2 notification) {
        // These ids match the @EventSubscriber list; either one closes the page.
        if ("change_password_success".equals(notification.id)
                || "reset_password_success".equals(notification.id)) {
            popCurrentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootView is reused, so the web view is created and the page loaded only once per
        // fragment instance even if onCreateView runs again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_change_password, null);

            webView = new BrowserStateView(getActivity());
            bindWebView(webView);
            webView.requestFocusFromTouch();


            webView.setChromeClient(new ChromeClient(findViewById(R.id.loadingProgressIndicator)));
            webView.setWebViewClient(new PageClient());
            toolBar2 = (SubToolBar) findViewById(R.id.header_bar);
            toolBar2.listener = new ChangePasswordTitleListener(this);
            toolBar2.setMoreButtonVisible(false);
            ((ViewGroup) mRootView).addView(webView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
            pageLoaded = false;
            FragmentArgs args = (FragmentArgs) getBundleArguments().getParcelable("fragment_args");
            if (args != null)
                this.url = args.data;
            try {
                // With no URL argument, the redirect URL from config is form-encoded in UTF-8, so
                // "a b/c" becomes "a+b%2Fc", and substituted into the change-password URL format.
                if (TextUtils.isEmpty(url)) {
                    String urlRedirect =
                            URLEncoder.encode(DynamicConfigCenter.getInstance().getString("account_ucid_change_password_redirect_url"), "UTF-8");
                    url = String.format(DynamicConfigCenter.getInstance().getString("account_ucid_change_password_url"),
                            urlRedirect);
                }

                // The client info string becomes the POST body, converted with the platform
                // default charset.
                String clientInfo = RequestHelper.buildClientInfo(getActivity());
                // 以客户端信息作为 POST 数据加载页面
                webView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.POST_URL,
                        new NamedBytes(url, clientInfo.getBytes())));
            } catch (UnsupportedEncodingException e) {
                // An encoding failure leaves the page unloaded and shows the error state instead.
                webView.showState(NGStateView.ViewState.ERROR);
            }

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Handles link interception, load errors and per-page title and header updates for the
    // embedded page.
    final class PageClient extends WebViewClient {
        private String lastTitle;
        /**
         * Reset to 0 in each onPageStarted; only the default branch of onPageFinished increments
         * it.
         */
        private int loadStage;

        /**
         * Returns true when the link was consumed here, or false to let the web view load the URL
         * itself.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            boolean handled = false;
            WebView.HitTestResult htr = webView.getHitTestResult();
            if (htr != null) {
                // refFlag is 1 for hit type 0 and 2 otherwise; the current URL is passed as the
                // referrer unless the hit type is 0 and there is no history.
                int refFlag = 2;
                int type = htr.getType();
                if (type == 0) {
                    refFlag = 1;
                }
                String src = null;
                boolean canGoBack = webView.canGoBack();
                if (refFlag != 1 || canGoBack) {
                    src = webView.getUrl();
                }

                boolean open = LinkDispatcher.handleLink(url, "ref", src);

                // A type 0 link that the dispatcher opens from the root page closes this fragment,
                // because nothing remains behind it.
                if (open && !canGoBack && type == 0)
                    popCurrentFragment();
                if (open) { // 客户端已处理此链接
                    handled = true;
                } else if (type == 7) {
                    ChangePasswordFragment.this.webView.dispatchJsEvent(url, headers);

                    StatAggregator.getInstance().addStatWithExtras("browser", null, null, null);
                    handled = true;
                }
            }

            return handled;
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description,
                                          String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            StatLogger.log("H5Page#ForumPage onReceivedError errorCode:" + errorCode
                    + ",description:" + description + ",failingUrl:" + failingUrl, new Object[0]);
        }

        @Override
        public final void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            if (!pageLoaded) {
                pageLoaded = true;
                // Happens once, so canGoBack is false on the first page and
                // shouldOverrideUrlLoading treats it as the root.
                webview.clearHistory();
            }

            // Cleared first, so a page with no original URL leaves no stale Referer behind.
            headers.clear();
            String curl = webview.getOriginalUrl();
            if (curl != null)
                headers.put("Referer", curl);

            switch (loadStage) {
                case 0:
                    // With loadStage at 0, the title is replaced only if both titles are non-empty
                    // and differ: start title "A" and finished title "B" updates it, while an
                    // empty start title leaves it alone.
                    if (!TextUtils.isEmpty(webview.getTitle()) && !TextUtils.isEmpty(lastTitle)
                            && !webview.getTitle().equals(lastTitle)) {
                        toolBar2.setTitleText(webview.getTitle());
                    }
                    break;
                case 1:
                    toolBar2.setTitleText(webview.getTitle());
                    break;
                default:
                    loadStage++;
            }

            // Runs last, so a title mapped to the web view's name overrides any title set above.
            if (pageTitles != null && !TextUtils.isEmpty(pageTitles.get(webView.getName()))) {
                String title = pageTitles.get(webView.getName());
                toolBar2.setTitleText(title != null ? title : "");
            }

        }

        @Override
        public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            super.onPageStarted(webview, url, bitmap);
            loadStage = 0;
            // Captured before loading so onPageFinished can tell whether the title changed during
            // the load.
            lastTitle = webview.getTitle();
        }
    }

    final class ChromeClient extends WebChromeClient {


        /**
         * Captures the text before the first space, underscore or hyphen: "Settings - Account"
         * gives "Settings", and "-abc" gives an empty match.
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");
        View progressBar;

        /**
         *创建一个ChromeClient
         * @param pb 进度条控件
         */
        public ChromeClient(View pb) {
            super();
            progressBar = pb;
        }

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                // Width scales with progress, so a 1080-pixel view at 50 percent gives a 540-pixel
                // bar.
                int width = (view.getWidth() * newProgress) / 100;
                ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
                lp.width = width;
                progressBar.requestLayout();
                // At 100 percent the bar spans the view, and ChangePasswordWidthReset is queued on
                // the view rather than run immediately.
                if (width == view.getWidth())
                    view.post(new ChangePasswordWidthReset(this));
            }
        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (title != null) {
                Matcher m = titlePattern.matcher(title);
                // "Not Found" and titles the pattern cannot match are shown whole; others are
                // shortened to the captured prefix, with HTML entities decoded.
                if (!"Not Found".equals(title) && m.find()) {
                    toolBar2.setTitleText(Html.fromHtml(m.group(1)));
                } else {
                    toolBar2.setTitleText(Html.fromHtml(title));
                }
            }
        }

    }
}
