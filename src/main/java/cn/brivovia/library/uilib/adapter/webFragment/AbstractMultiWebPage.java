/*
 * Builds a fragment of web pages arranged as tabs, one BrowserStateView per tab, shown through a
 * ViewPager and a TabLayout. onCreateView takes the tab list from the h5Params JSON argument, or
 * from getTabLayout when that yields nothing. It then creates the pages, wires the toolbar,
 * refresh and tab listeners, and opens the starting tab. switchTab loads a tab's URL the first
 * time the tab is chosen or whenever forced, and PageAdapter gets the prebuilt pages through
 * createPage. The broadcast and network methods forward app events to every tab's page, while the
 * subclass hooks canLoadMore, getTabLayout and onTabChanged do nothing by default.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.menu.logic.WebFragmentCallback;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.library.uilib.generic.PageAdapter;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.UiUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractMultiWebPage extends BaseWebPageFragment implements WebFragmentCallback, PageAdapter.PageFactory {
    /**
     * Tab descriptions in display order; its size sets the number of pages, tabs and titles.
     */
    public List<WebPageTabInfo> tabInfoList;
    public boolean enabled;
    public String baseUrl;
    /**
     * Zero-based index of the tab opened first, set from tabIndex or the url argument and reset to
     * 0 when out of range.
     */
    public int currentTab;
    public BrowserStateView[] webPages;
    /**
     * Query string built from the h5Params keys and appended to every tab URL.
     */
    private String extraParams;

    public AbstractMultiWebPage() {
        this.tabInfoList = new ArrayList();
        this.enabled = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only once; later calls reuse mRootView and go straight to the
        // superclass.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.layout_multi_webview_page, container, false);
            // baseUrl must be set before parseTabs runs, because parseTabs prefixes relative tab
            // URLs with it.
            this.baseUrl = PageRouter.getHtmlUrl(this.mApp);
            this.refreshLayout = (PtrFrameLayout) this.findViewById(R.id.prtframelayout);
            this.initRefreshHeader();
            List<WebPageTabInfo> parseTabs = this.parseTabs();
            // Tabs from h5Params win; getTabLayout and the url argument are consulted only when
            // h5Params yields no tab.
            if (parseTabs.size() > 0) {
                this.tabInfoList.addAll(parseTabs);
            } else {
                parseTabs = this.getTabLayout();
                if (parseTabs.size() > 0) {
                    this.tabInfoList.addAll(parseTabs);
                }

                String tabUrl = this.getBundleArguments().getString("url");
                if (!TextUtils.isEmpty(tabUrl)) {
                    // A currentTab already set from tabIndex is kept unless a url argument is
                    // present.
                    this.currentTab = AppUtils.getTabIndex(tabUrl);
                }
            }

            int tabCount = this.tabInfoList.size();
            // Each webPages index matches the tabInfoList index, and createPage and switchTab rely on
            // that.
            this.webPages = new BrowserStateView[tabCount];

            for (int i = 0; i < tabCount; ++i) {
                final BrowserStateView browserStateView = new BrowserStateView(this.getActivity());
                browserStateView.bindTabFragment(this);
                browserStateView.setGeneralClickListener(new AbstractWebPageRootClickListener(this, i));
                browserStateView.setErrorClickListener(new AbstractWebPageTabClickListener(this, i));
                browserStateView.setEmptyClickListener(new AbstractWebPageSecondClickListener(this, i));
                this.webPages[i] = browserStateView;
                this.addTab(browserStateView);
            }

            this.initHeaderBar();
            this.viewPager = (CustomViewPager) this.findViewById(R.id.viewPager);
            // Titles follow tabInfoList order, so PageAdapter's page i, its title and webPages[i]
            // all describe the same tab.
            String[] titles = new String[this.tabInfoList.size()];

            for (int i = 0; i < this.tabInfoList.size(); ++i) {
                titles[i] = this.tabInfoList.get(i).pageTitle;
            }

            this.viewPager.setAdapter(new PageAdapter(this.tabInfoList.size(), titles, this));
            this.tabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
            this.tabLayout.setupWithViewPager(this.viewPager);
            AbstractWebPageTabListener tabListener = new AbstractWebPageTabListener(this);
            this.tabLayout.tabSelectedListener = new ForwardingTabListener(tabListener);
            // A start tab above 0 that lies inside the list is reached through the pager. Index 0,
            // or an out-of-range index such as 8 with three tabs, falls back to tab 0, which
            // switchTab loads directly without forcing.
            if (this.currentTab > 0 && this.currentTab < this.tabInfoList.size()) {
                this.viewPager.setCurrentItem(this.currentTab, true);
            } else {
                this.currentTab = 0;
                this.switchTab(this.currentTab, false);
            }

            // The length check covers a fragment with no tabs, where webPages is empty and
            // switchTab has returned false.
            if (this.webPages != null && this.webPages.length > this.currentTab && this.webPages[this.currentTab] != null) {
                this.webPages[this.currentTab].requestFocus();
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads tabs from the h5Params argument; a missing, empty or "{}" value gives an empty list.
     */
    private List<WebPageTabInfo> parseTabs() {
        List<WebPageTabInfo> tabs = new ArrayList();
        String h5Params = this.getBundleArguments().getString("h5Params");
        if (!TextUtils.isEmpty(h5Params) && !"{}".equals(h5Params)) {
            try {
                JSONObject jsonData = new JSONObject(h5Params);
                Iterator keys = jsonData.keys();
                StringBuilder paramsBuilder = new StringBuilder();

                // Every key except tabIndex and tabs is passed on to the tab URLs as a query parameter
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (!key.equals("tabIndex") && !key.equals("tabs")) {
                        // For example {"a":"1","tabIndex":2,"tabs":[...]} gives the builder
                        // "&a=1", which is trimmed below to "a=1".
                        paramsBuilder.append("&").append(key).append("=").append(jsonData.optString(key, ""));
                    }
                }

                // Tabs are read only when at least one other key was found, so h5Params holding
                // just tabs and tabIndex yields an empty list.
                if (!TextUtils.isEmpty(paramsBuilder)) {
                    this.extraParams = paramsBuilder.substring(1);
                    int tabIndex = jsonData.optInt("tabIndex");
                    // tabIndex counts from 1: tabIndex 2 selects currentTab 1, while 0 or a
                    // missing value leaves currentTab unchanged.
                    if (tabIndex > 0) {
                        this.currentTab = tabIndex - 1;
                    }

                    JSONArray tabArray = jsonData.optJSONArray("tabs");
                    if (tabArray != null && tabArray.length() > 0) {
                        for (int index = 0; index < tabArray.length(); ++index) {
                            JSONObject tabObject = tabArray.optJSONObject(index);
                            if (tabObject != null) {
                                WebPageTabInfo tabInfo = new WebPageTabInfo();
                                // order is the position in the JSON array, so entries that are not
                                // objects leave gaps in the numbering.
                                tabInfo.order = index;
                                tabInfo.pageTitle = tabObject.optString("name");
                                String url = tabObject.optString("url");
                                // URLs starting with http are used as given; others are appended
                                // to baseUrl. The parameters join with "?", or with "&" when a
                                // query already exists, so "list.html?z=1" becomes baseUrl +
                                // "list.html?z=1&a=1".
                                if (url.startsWith("http")) {
                                    if (!url.contains("?")) {
                                        tabInfo.pageUrl = url + "?" + this.extraParams;
                                    } else {
                                        tabInfo.pageUrl = url + "&" + this.extraParams;
                                    }
                                } else if (!url.contains("?")) {
                                    tabInfo.pageUrl = this.baseUrl + url + "?" + this.extraParams;
                                } else {
                                    tabInfo.pageUrl = this.baseUrl + url + "&" + this.extraParams;
                                }

                                tabs.add(tabInfo);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so malformed JSON is logged and
                // leaves the list empty, letting onCreateView fall back to getTabLayout.
                StatLogger.logError(e);
            }
        }

        return tabs;
    }

    /**
     * Supplies no tabs by default; subclasses return their own list for when h5Params has none.
     */
    public List<WebPageTabInfo> getTabLayout() {
        return new ArrayList();
    }

    public void initHeaderBar() {
        // canLoadMore supplies the toolbar title; the default null keeps whatever title the layout
        // already has.
        CharSequence loadMore = this.canLoadMore();
        this.toolBar = (SubToolBar) this.findViewById(R.id.header_bar);
        if (loadMore != null) {
            this.toolBar.setTitleText(loadMore);
        }

        this.toolBar.listener = new AbstractWebPageToolbarListener(this);
        this.toolBar.setMoreButtonVisible(true);
        UiUtils.applyToolBarOptions(this.getBundleArguments(), this.toolBar);
    }

    public void initRefreshHeader() {
        // Depends on onCreateView having found refreshLayout before this call.
        this.refreshLayout.setPtrHandler(new AbstractWebPageRefreshHandler(this));
    }

    public CharSequence canLoadMore() {
        return null;
    }

    public void onTabChanged(int position) {
    }

    protected static void onBeforeLoad() {
    }

    /**
     * Forcing bypasses the loaded check in switchTab, so a tab that was already opened loads its
     * URL again.
     */
    protected final void reloadTab(int position) {
        this.switchTab(position, true);
    }

    protected static void onAfterLoad() {
    }

    @Override
    public final void broadcastGiftState(String giftName) {
        // Each broadcast loop skips null slots and sends the event to every page, not just the
        // visible one.
        BrowserStateView[] pages = this.webPages;
        int count = pages.length;

        for (int i = 0; i < count; ++i) {
            BrowserStateView browserStateView = pages[i];
            if (browserStateView != null) {
                browserStateView.dispatchCallback("gift_state_changed", giftName);
            }
        }

    }

    @Override
    public final void broadcastCallback(int callbackId, String key, String data, String result) {
        BrowserStateView[] pages = this.webPages;
        int count = pages.length;

        for (int i = 0; i < count; ++i) {
            BrowserStateView browserStateView = pages[i];
            if (browserStateView != null) {
                browserStateView.notifyPackageStateChanged(callbackId, key, data, result);
            }
        }

    }

    @Override
    public final void broadcastSetting(String appName) {
    }

    @Override
    public final void broadcastFollowState(String key) {
        BrowserStateView[] pages = this.webPages;
        int count = pages.length;

        for (int i = 0; i < count; ++i) {
            BrowserStateView browserStateView = pages[i];
            if (browserStateView != null) {
                browserStateView.dispatchCallback("follow_state_changed", key);
            }
        }

    }

    @Override
    public final void updateNetworkInfo() {
        String networkInfo = NetworkUtil.getInstance(this.mApp).networkType;
        BrowserStateView[] pages = this.webPages;
        int count = pages.length;

        for (int i = 0; i < count; ++i) {
            BrowserStateView browserStateView = pages[i];
            if (browserStateView != null) {
                // JSONObject.quote adds the quotes and escapes, so a network type of wifi gives
                // {"networkType":"wifi"}.
                browserStateView.dispatchCallback("network_state_changed", "{\"networkType\":" + JSONObject.quote(networkInfo) + "}");
            }
        }

    }

    @Override
    public final void onMainActivityFinished() {
    }

    @Override
    public final void setFirstPageVisible(boolean visible) {
    }

    @Override
    public final void broadcastEvent(String key, String data) {
        // The superclass handles the event first, then every tab's page gets the same key and
        // data.
        super.broadcastEvent(key, data);
        BrowserStateView[] pages = this.webPages;
        int count = pages.length;

        for (int i = 0; i < count; ++i) {
            BrowserStateView browserStateView = pages[i];
            if (browserStateView != null) {
                browserStateView.dispatchCallback(key, data);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.webPages != null) {
            BrowserStateView[] pages = this.webPages;
            int count = pages.length;

            for (int i = 0; i < count; ++i) {
                BrowserStateView webPage = pages[i];
                if (webPage != null) {
                    // Drops each page's drawing cache when the fragment stops; the pages
                    // themselves stay in webPages.
                    webPage.destroyDrawingCache();
                }
            }
        }

    }

    @Override
    public final boolean switchTab(int position, boolean force) {
        // Loads only when position is below the tab count, the pager exists, and either force is
        // set or the tab's loaded marker is still null. Selecting tab 2 a second time therefore
        // returns false unless reloadTab forces it.
        if (this.tabInfoList.size() > position && this.viewPager != null && (force || this.tabLayout.getTabAt(position).loaded == null)) {
            this.tabLayout.getTabAt(position).loaded = true;
            // The page receives its own tab's pageUrl, which relies on webPages and tabInfoList
            // sharing indexes.
            this.webPages[position].dispatchJsEvent(this.tabInfoList.get(position).pageUrl, null);
            this.viewPager.setCurrentItem(position, true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final View createPage(int index) {
        // PageAdapter gets the page built in onCreateView, so the pager never creates pages
        // itself.
        return this.webPages[index];
    }

    @Override
    public void scrollToTop() {
        // Uses the pager's current item, not the currentTab field, to find the visible page.
        int position = this.viewPager.getCurrentItem();
        this.scrollTabToTop(this.webPages[position]);
    }

    @Override
    public final boolean canScrollToTop() {
        int position = this.viewPager.getCurrentItem();
        // True when the visible page's error code is above 5.
        return this.webPages[position].getErrorCode() > 5;
    }

    @Override
    protected final void onPageRelease() {
        if (this.webPages != null) {
            BrowserStateView[] pages = this.webPages;
            int count = pages.length;

            for (int i = 0; i < count; ++i) {
                BrowserStateView tabView = pages[i];
                // Every tab's page is asked to retry when the fragment's page is released.
                tabView.onRetry();
            }
        }

    }

    @Override
    public final void onPageProgress(WebViewEx webView, String url, int process) {
        int position = this.viewPager.getCurrentItem();
        // Only report progress for the web view of the visible tab
        if (webView.getParent() == null || this.webPages[position].equals(webView.getParent())) {
            super.onPageProgress(webView, url, process);
        }

    }
}
