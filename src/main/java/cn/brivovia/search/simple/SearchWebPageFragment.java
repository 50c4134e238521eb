/*
 * Search page that pairs a text box with an embedded web view. onCreateView reads the query
 * settings from the fragment arguments once, attaches the listener classes to the buttons and the
 * text field, then builds the web view through getTabLayout. Typing updates the keyword through
 * SearchTextWatcher. search turns the keyword, or the hint, into a page URL, and
 * broadcastGuildSpoke loads it or shows an error view with a retry when offline.
 */
package cn.brivovia.search.simple;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;

import java.util.Map;

import jiuyou.lt.R;

public class SearchWebPageFragment extends SingleWebPageFragment {

    protected EditText searchInput;
    protected Button clearButton;
    /**
     * Trimmed current query. It is never null after onCreateView, and an empty value blocks a
     * search unless searchByHint allows falling back to hint.
     */
    protected String keyword;
    protected String hint;
    protected int inputType;
    protected String defaultUrl;
    protected String url;
    protected boolean searchByHint;
    protected StatInfo statInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is created again, so arguments are read and
        // listeners attached only the first time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.search_web_page_fragment, container, false);
            keyword = getBundleArguments().getString("keyword");
            hint = getBundleArguments().getString("hint");
            inputType = getBundleArguments().getInt("input_hint");
            defaultUrl = getBundleArguments().getString("default_url");
            url = getBundleArguments().getString("url");
            searchByHint = getBundleArguments().getBoolean("search_by_hint");
            statInfo = getBundleArguments().getParcelable("stat_info");

            // Null arguments become empty strings, so later isEmpty checks and URL building never
            // see null; defaultUrl stays nullable because it is only used after an isEmpty check.
            keyword = keyword == null ? "" : keyword;
            hint = hint == null ? "" : hint;
            url = url == null ? "" : url;
            searchInput = (EditText) findViewById(R.id.etSearch);
            clearButton = (Button) findViewById(R.id.btnClearEditBox);
            searchInput.setFocusableInTouchMode(true);
            // An input type of 0 falls back to plain text.
            searchInput.setInputType(inputType == 0 ? InputType.TYPE_CLASS_TEXT : inputType);
            searchInput.setHint(hint);
            searchInput.requestFocus();

            findViewById(R.id.btnBack).setOnClickListener(new BackClickListener(this));
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
            clearButton.setOnClickListener(new ClearClickListener(this));
            findViewById(R.id.btnSearch).setOnClickListener(new SearchClickListener(this));
            searchInput.setOnKeyListener(new SearchKeyListener(this));

            getTabLayout();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Creates the web view, adds it to the root at full size (-1 is MATCH_PARENT) and loads
     * defaultUrl when one is set. Its error click runs a fresh search until broadcastGuildSpoke
     * replaces it with a LoadRetryListener.
     */
    private void getTabLayout() {
        webView = new BrowserStateView(getActivity());
        webView.setErrorClickListener(new SearchClickListener(this));
        bindWebView(webView);
        ((ViewGroup) mRootView).addView(webView, new ViewGroup.LayoutParams(-1, -1));
        webView.setWebViewClient(new SearchWebViewClient());
        if (!TextUtils.isEmpty(defaultUrl)) {
            broadcastGuildSpoke(PageRouter.buildPageUrl(mApp, defaultUrl, null));
        }
    }

    /**
     * When offline, it shows the error state and ties retry to this same URL instead of loading. A
     * missing web view is rebuilt first, and a null URL loads nothing.
     */
    protected final void broadcastGuildSpoke(String s) {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            setViewState(NGStateView.ViewState.ERROR);
            webView.setErrorClickListener(new LoadRetryListener(this, s));
            return;
        }
        if (webView == null) {
            getTabLayout();
        }
        if (s != null) {
            try {
                webView.goForward();
            } catch (Exception localException) {
                StatLogger.logException(localException);
            }
            webView.dispatchJsEvent(s, (Map) null);
        }
    }

    public final void setKeyword(CharSequence charSequence) {
        keyword = charSequence.toString().trim();
    }

    /**
     * Records the configured stat on every call, even when the search is then rejected. For
     * example, empty input with searchByHint set and hint "abc" searches for "abc" and shows "abc"
     * in the field.
     */
    public final void search(EditText editText) {
        if (statInfo != null) {
            StatAggregator.getInstance().addStatWithExtras(statInfo.action, statInfo.a1, statInfo.a2, statInfo.a3);
        }
        if (TextUtils.isEmpty(keyword) && !searchByHint) {
            showErrorToast("搜索关键字不能为空.");
        } else {
            ToastUtil.hideSoftInput(mApp, searchInput.getWindowToken());
            if (TextUtils.isEmpty(keyword)) {
                keyword = hint;
                // setText also fires SearchTextWatcher, which stores the trimmed hint as the
                // keyword again before the URL is built.
                editText.setText(keyword);
                clearButton.setVisibility(TextUtils.isEmpty(keyword) ? 8 : 0);
                searchInput.setSelection(keyword != null ? keyword.length() : 0);
            }
            broadcastGuildSpoke(PageRouter.buildPageUrl(mApp, url, keyword));
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.onRetry();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard tied to the search field each time the fragment stops.
        ToastUtil.hideSoftInput(mApp, searchInput.getWindowToken());
        super.onStop();
    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result bundle is set first, so it is already in place when the parent handles the
        // back press.
        setResultBundle(getLocalBundle());
        super.onBackPressed();
    }
}
