/*
 * Hosts several web pages as swipeable tabs, one BrowserStateView per tab, under a shared toolbar
 * and pull-to-refresh layout. onCreateView builds the tab list from the "h5Params" JSON argument,
 * or else from the getTabLayout hook, and hands it to a TabPagerAdapter whose view cache is the
 * webViews map itself. Views the pager creates through createPage are therefore the same ones this
 * class later loads, focuses and broadcasts to. switchTab loads a tab's URL on its first visit
 * only, unless forced.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.model.ListDataModel;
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
import cn.brivovia.search.widget.TabPagerAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多tab的webview基类
 */
public abstract class MultiTabWebFragment extends BaseWebPageFragment implements WebFragmentCallback, PageAdapter.PageFactory {

	/**
	 * 每个tab对应的webview
	 */
	protected HashMap<Integer, BrowserStateView> webViews;
	/**
	 * Ordered tab descriptions whose positions are the keys of webViews; filled in onCreateView
	 * before it is handed to the pager model.
	 */
	protected List<WebPageTabInfo> tabInfoList = new ArrayList<>();

	/**
	 * Selected tab position, zero-based; set from the 1-based "tabIndex" in h5Params or from the
	 * "url" argument, and reset to 0 by selectInitialTab when out of range.
	 */
	protected int tabIndex;

	protected boolean lazyLoad = true;
	/**
	 * Prefix for relative tab URLs; it must be set before parseTabs runs, because parseTabs
	 * prepends it to every tab URL not starting with "http".
	 */
	public String baseUrl;

	/**
	 * Query string appended to every tab URL, built from the h5Params keys other than tabIndex and
	 * tabs, stored without a leading separator.
	 */
	private String queryParams;

	public MultiTabWebFragment() {
		super();

		webViews = new HashMap<>();
	}

	/**
	 * 创建指定tab的webview
	 */
	static BrowserStateView createTabWebView(MultiTabWebFragment fragment, int index) {
		// Each listener and client is given the tab index, so each tab's callbacks carry its own
		// position; bindWebView runs last, after they are attached.
		BrowserStateView webView = new BrowserStateView(fragment.getActivity());
		webView.bindTabFragment(fragment);
		webView.setLoadListener(new MultiTabWebLoadListener(fragment, index));
		webView.setWebViewClient(new MultiTabWebViewClient(fragment, index));
		webView.stateListener = new MultiTabWebStateListener(fragment, index);
		fragment.bindWebView(webView);
		return webView;
	}

	/**
	 * 选中初始tab，无效时回到第一个
	 */
	static void selectInitialTab(MultiTabWebFragment fragment) {
		// Only positions 1 to size-1 go through the pager; 0 or an out-of-range value, such as 5
		// with three tabs, falls back to tab 0 and loads it through switchTab without forcing.
		if (fragment.tabIndex > 0 && fragment.tabIndex < fragment.tabInfoList.size()) {
			fragment.viewPager.setCurrentItem(fragment.tabIndex, true);
		} else {
			fragment.tabIndex = 0;
			fragment.switchTab(fragment.tabIndex, false);
		}
		// Focus goes to the selected tab's view only when the pager has already cached it in
		// webViews.
		if (fragment.webViews != null && fragment.webViews.size() > fragment.tabIndex
				&& fragment.webViews.get(fragment.tabIndex) != null) {
			fragment.webViews.get(fragment.tabIndex).requestFocus();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The hierarchy is built on the first call only; later calls reuse mRootView with its
		// existing tabs and web views.
		if (mRootView == null) {

			mRootView = inflater.inflate(R.layout.layout_multi_webview_page, container, false);
			baseUrl = PageRouter.getHtmlUrl(mApp);

			// 下拉刷新页面
			refreshLayout = (PtrFrameLayout) findViewById(R.id.prtframelayout);
			refreshLayout.setPtrHandler(new MultiTabWebRefreshHandler(this));

			// Tabs from h5Params take precedence; the getTabLayout hook and the "url" argument's
			// tab index are used only when h5Params yields no tab.
			List<WebPageTabInfo> t = parseTabs();
			if (t.size() > 0) {
				tabInfoList.addAll(t);
			} else {
				List<WebPageTabInfo> t1 = getTabLayout();
				if (t1.size() > 0) {
					tabInfoList.addAll(t1);
				}
				String url = getBundleArguments().getString("url");
				if (!TextUtils.isEmpty(url)) {
					tabIndex = AppUtils.getTabIndex(url);
				}
			}

			CharSequence canLoadMoreText = canLoadMore();

			// 标题栏
			toolBar = (SubToolBar) findViewById(R.id.header_bar);
			if (canLoadMoreText != null) {
				toolBar.setTitleText(canLoadMoreText);
			}
			toolBar.listener = new MultiTabWebToolbarListener(this);
			toolBar.setMoreButtonVisible(true);

			UiUtils.applyToolBarOptions(getBundleArguments(), toolBar);

			// pager
			viewPager = (CustomViewPager) findViewById(R.id.viewPager);
			ListDataModel tabPagerModel = new ListDataModel();
			tabPagerModel.setDataList(tabInfoList);
			TabPagerAdapter tabPagerAdapter = new TabPagerAdapter<>(tabPagerModel, new MultiTabWebSearchViewFactory(this));
			// The adapter's view cache is this webViews map through a raw cast, so every tab view
			// it keeps is visible to switchTab, the broadcasts and scrollToTop.
			tabPagerAdapter.viewCache = (HashMap<Integer, View>) (HashMap) webViews;
			tabPagerAdapter.instantiatedListener = new MultiTabWebInstantiatedListener(this);
			viewPager.setAdapter(tabPagerAdapter);
			viewPager.postDelayed(new MultiTabWebSelectTabRunnable(this), 0);
			tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(viewPager);
            MultiTabWebTabListener onTabListener = new MultiTabWebTabListener(this);
            tabLayout.tabSelectedListener = new ForwardingTabListener(onTabListener);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 解析Tabs
	 */
	private List<WebPageTabInfo> parseTabs() {
		// Returns an empty list when the argument is missing, empty or "{}", and also when it is
		// not valid JSON, since that exception is only logged.
		List<WebPageTabInfo> list = new ArrayList<>();
		String json = getBundleArguments().getString("h5Params");
		if (TextUtils.isEmpty(json) || "{}".equals(json)) {
			return list;
		}

		try {
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			StringBuilder tmp = new StringBuilder();
			while (iterator.hasNext()) {
				String next = iterator.next();
				// Every other key becomes a URL parameter: {"tabIndex":2,"gid":"7","tabs":[...]}
				// gives queryParams "gid=7" and selects position 1.
				if (next.equals("tabIndex") || next.equals("tabs")) {
					continue;
				}
				tmp.append("&").append(next).append("=").append(jsonObject.optString(next, ""));
			}

			// With no keys besides tabIndex and tabs, the tab URLs get no extra parameters.
			// Drops the leading "&".
			queryParams = TextUtils.isEmpty(tmp) ? "" : tmp.substring(1);
			// The JSON index is 1-based: 2 selects position 1, while 0, a negative or a missing
			// value keeps the current tabIndex.
			int tabIndex = jsonObject.optInt("tabIndex");
			if (tabIndex > 0) {
				this.tabIndex = tabIndex - 1;
			}
			JSONArray tabArray = jsonObject.optJSONArray("tabs");
			if (tabArray != null && tabArray.length() > 0) {
				for (int i = 0; i < tabArray.length(); i++) {
					// Entries that are not objects are skipped, but order still takes the array
					// index, so later tabs keep their array positions.
					JSONObject tabJson = tabArray.optJSONObject(i);
					if (tabJson != null) {
						WebPageTabInfo tabInfo = new WebPageTabInfo();
						tabInfo.order = i;
						tabInfo.pageTitle = tabJson.optString("name");
						String linkUrl = tabJson.optString("url");
						if (TextUtils.isEmpty(queryParams)) {
							tabInfo.pageUrl = linkUrl.startsWith("http") ? linkUrl : baseUrl + linkUrl;
						} else if (linkUrl.startsWith("http")){
							if (!linkUrl.contains("?")) {
								tabInfo.pageUrl = linkUrl + "?" + queryParams;
							}else{
								tabInfo.pageUrl = linkUrl + "&" + queryParams;
							}
						}else{
							if (!linkUrl.contains("?")) {
								tabInfo.pageUrl = baseUrl + linkUrl + "?" + queryParams;
							} else {
								tabInfo.pageUrl = baseUrl + linkUrl + "&" + queryParams;
							}
						}
						list.add(tabInfo);
					}
				}
			}
		} catch (JSONException e) {
			StatLogger.error(e);
		}
		return list;
	}

	/**
	 * Subclass hook supplying tabs when h5Params has none; the default returns an empty list.
	 */
	public List<WebPageTabInfo> getTabLayout() {
		return new ArrayList<>();
	}

	/**
	 * 如果返回null, 则使用默认字符串
	 */
	public CharSequence canLoadMore() {
		return null;
	}

	public void onTabChanged(int index) {
	}

	protected static void onTabShown() {
	}

	protected final void reloadTab(int index) {
		switchTab(index, true);
	}

	protected static void onTabReset() {
	}

	@Override
	public final void broadcastGiftState(String data) {
		// Sends the gift state to every cached tab view, loaded or not, skipping null entries.
		Collection<BrowserStateView> values = webViews.values();
		for (BrowserStateView webView : values) {
			if (webView != null) {
				webView.dispatchCallback("gift_state_changed", data);
			}
		}
	}

	@Override
	public final void broadcastCallback(int followState, String followParams, String cancelFollowState, String cancelFollowParams) {
		Collection<BrowserStateView> values = webViews.values();
		for (BrowserStateView webView : values) {
			if (webView != null) {
				webView.notifyPackageStateChanged(followState, followParams, cancelFollowState, cancelFollowParams);
			}
		}
	}

	@Override
	public final void broadcastFollowState(String data) {
		Collection<BrowserStateView> webViews1 = webViews.values();
		for (BrowserStateView webView : webViews1) {
			if (webView != null) {
				webView.dispatchCallback("follow_state_changed", data);
			}
		}
	}

	@Override
	public final void broadcastSetting(String data) {

	}

	@Override
	public final void updateNetworkInfo() {
		// The network type is escaped with JSONObject.quote, so a type T reaches each tab view as
		// {"networkType":"T"}.
		String error = NetworkUtil.getInstance(mApp).networkType;
		Collection<BrowserStateView> webViews1 = webViews.values();
		for (BrowserStateView webView : webViews1) {
			if (webView != null) {
				webView.dispatchCallback("network_state_changed", "{\"networkType\":" + JSONObject.quote(error) + "}");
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
	public final void broadcastEvent(String eventName, String params) {
		super.broadcastEvent(eventName, params);
		Collection<BrowserStateView> webViews1 = webViews.values();
		for (BrowserStateView webView : webViews1) {
			if (webView != null) {
				webView.dispatchCallback(eventName, params);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (webViews != null) {
			Collection<BrowserStateView> tabWebViews = webViews.values();
			for (BrowserStateView tabWebView : tabWebViews) {
				if (tabWebView != null) {
					tabWebView.destroyDrawingCache();
				}
			}
		}
	}

	@Override
	public final boolean switchTab(final int index, boolean force) {
		boolean bool = false;
		// Loads only when the tab exists in tabInfoList, the pager is set up and webViews holds
		// more than index entries; the tab's tag marks it loaded, so switchTab(1,false) dispatches
		// once and then returns false until forced.
		if (tabInfoList.size() > index && viewPager != null) {
			if (webViews.size() > index && (force || tabLayout.getTabAt(index).tag == null)) {
				tabLayout.getTabAt(index).tag = Boolean.TRUE;
				// The URL is dispatched before the pager moves, and true is returned only when
				// this dispatch happened.
				webViews.get(index).dispatchJsEvent(tabInfoList.get(index).pageUrl, null);
				viewPager.setCurrentItem(index, true);
				bool = true;
			}
		}
		return bool;
	}

	@Override
	public final View createPage(int position) {
		// The pager asks only for tabs not in webViews yet; it keeps the new view there.
		return createTabWebView(this, position);
	}

	@Override
	public void scrollToTop() {
		int selectedTab = viewPager.getCurrentItem();
		scrollTabToTop(webViews.get(selectedTab));
	}

	public final boolean isScrolledDown() {
		int selectedTab = viewPager.getCurrentItem();
		BrowserStateView tabWebView = webViews.get(selectedTab);
		return tabWebView.getErrorCode() > 5;
	}

	@Override
	protected final void onPageRelease() {
		if (webViews != null) {
			for (BrowserStateView item : webViews.values()) {
				item.onRetry();
			}
		}
	}

	@Override
	public final void onPageProgress(WebViewEx view, String url,
			int progress) {
		// Progress is forwarded only from a view with no parent or whose parent is the selected
		// tab's view, so progress from tabs not on screen is dropped.
		int selectedTab = viewPager.getCurrentItem();
		if (view.getParent() == null || webViews.get(selectedTab).equals(view.getParent())) {
			super.onPageProgress(view, url, progress);
		}
	}
}
