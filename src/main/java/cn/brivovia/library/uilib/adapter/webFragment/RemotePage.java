/*
 * Shows one remote web page under a toolbar with a refresh option on the right. The title starts
 * as the "title" argument and is then replaced by each page title the web view reports, cut to its
 * first word. The web view is created in code, added to fill the root layout and bound as the
 * page's web view before its clients are set.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jiuyou.lt.R;

/**
 * 网络地址：可带标题
 * 
 */
public class RemotePage extends SingleWebPageFragment {

    /**
     * Title from the arguments; when empty, the toolbar title is left unchanged until a page title
     * arrives.
     */
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are built on the first call only; later calls reuse mRootView.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.remote_page, container, false);

            title = getBundleArguments().getString("title");

            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.listener = new RemotePageToolbarListener(this);
            toolBar.setOptionTextRight(getString(R.string.refresh));
            toolBar.setOptionTextRightVisible(true);
            if (!TextUtils.isEmpty(title)) {
                toolBar.setTitleText(title);
            }

            webView = new BrowserStateView(getActivity());
            bindWebView(webView);

            ((ViewGroup) mRootView).addView(webView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            webView.setWebViewClient(new RemotePageErrorClient());
            webView.setChromeClient(new RemotePageTitleClient());
            webView.setOnTouchListener(new RemotePageTouchFocusListener(this));

            // The "url" argument is passed to setScriptName rather than loaded here.
            String localJsName = getBundleArguments().getString("url");
            if (localJsName != null) {
                webView.setScriptName(localJsName);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Pending toasts are cancelled before the base onDestroy runs.
        ToastUtil.cancelToast();
        super.onDestroy();
    }

    final class RemotePageTitleClient extends WebChromeClient {

        /**
         * Captures the leading run of characters that are not a space, underscore or hyphen:
         * "Shop_Home" gives "Shop" and "Top Games - List" gives "Top".
         */
        private final Pattern titlePattern = Pattern.compile("^([^ _-]*)");

        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            if ((title != null) && !TextUtils.isEmpty(title)) {

                Matcher matched = titlePattern.matcher(title);

                // "Not Found" is shown whole instead of being cut to "Not"; the text goes through
                // Html.fromHtml, so an entity such as "&amp;" shows as "&".
                if ("Not Found".equals(title) || !matched.find()) {
                    toolBar.setTitleText(Html.fromHtml(title));
                } else {
                    toolBar.setTitleText(Html.fromHtml(matched.group(1)));
                }
            }
        }
    }

    final class RemotePageErrorClient extends UrlRouteClient {

        @Override
        public final void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Errors are logged after the route client's own handling.
            StatLogger.debug("H5Page#RemotePage onReceivedError errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

}
