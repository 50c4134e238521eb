/*
 * Hosts a set of web page tabs, shown through a view pager and a tab layout, and ties their
 * browser load events to a pull-to-refresh layout. Pages are registered through addTab or setTabs,
 * which bind each page to this fragment and make it the state listener of BrowserStateView pages,
 * so onContent and onError end any running refresh. onPageProgress reacts to page events: "open"
 * and "start" configure the refresh layout through setupRefresh, which installs a
 * PullRefreshHandler, while "end" or a finished "loading" event end the refresh. Selecting a tab
 * reloads its page on the first visit or when it is selected again.
 */
package cn.brivovia.hybird;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.StateListener;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.uilib.adapter.title.menu.ScrollToTopHandler;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PendingHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 *带有tab的页面、
 */
public class BaseTabFragment extends BaseFragmentWrapper implements StateListener, ScrollToTopHandler {

    /**
     * Tab pages in display order; the same index is used for tabs, tabLayout and viewPager.
     */
    public ArrayList<WebPageHost> tabs = new ArrayList<>();

    /**
     * When null, onPageProgress does nothing and onContent and onError skip refresh handling.
     */
    public PtrFrameLayout refreshLayout;
    public CustomViewPager viewPager;
    public TabLayout tabLayout;
    public SubToolBar toolBar;
    /**
     * Created by the first setupRefresh call and then kept, so the header view and the
     * PullRefreshHandler are installed only once even after refreshReady is reset.
     */
    public View pendingHeader;
    /** Set by a subclass that lets its page show or hide the web content; null leaves it as is. */
    public WebViewController webViewController;

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /**
     * The page is bound to this fragment before it is appended; BrowserStateView pages also report
     * their load state back through onContent and onError.
     */
    public final void addTab(WebPageHost webPage) {
        webPage.bindTabFragment(this);
        tabs.add(webPage);
        if (webPage instanceof BrowserStateView) {
            ((BrowserStateView)webPage).listener = this;
        }
    }

    /**
     * Replaces every tab; each page goes through addTab so it is bound the same way as a single
     * added tab.
     */
    public final void setTabs(List<WebPageHost> pages) {
        tabs.clear();
        for (WebPageHost page : pages) {
            addTab(page);
        }
    }

    /**
     * Returns null for an index outside 0..size-1 rather than throwing.
     */
    public final WebPageHost getTab(int tabIndex) {
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            return null;
        }
        return tabs.get(tabIndex);
    }

    /**
     * Out-of-range indices are ignored; only the page's own title is changed here.
     */
    public void setTabTitle(int tabIndex, String title) {
        if (tabIndex < 0 || tabIndex >= tabs.size()) {
            return;
        }
        WebPageHost webPage = tabs.get(tabIndex);
        webPage.setTitle(title);
    }

    public final ArrayList<String> getTabTitles() {
        ArrayList<String> titles = new ArrayList<>();
        for (WebPageHost page : tabs) {
            titles.add(page.getTitle());
        }
        return titles;
    }

    /**
     * Nothing happens without a toolbar; when the fragment arguments carry a StatInfo under
     * "statInfo", its a1 value is copied into toolBar.imRefer.
     */
    public void applyTitle(String title) {
        if (toolBar != null) {
            toolBar.setTitleText(title);

            Bundle bundle = getBundleArguments();
            StatInfo statInfo = bundle.getParcelable("statInfo");
            if (statInfo != null) {
                toolBar.imRefer = statInfo.a1;
            }
        }
    }

    @Override
    public final void onLoading() {
    }

    /**
     * Content arriving ends a pull refresh that is still running; onError does the same, so the
     * header closes after a failed load too.
     */
    @Override
    public final void onContent() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public final void onError(String reason) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * True once setupRefresh has configured the refresh layout; PullRefreshHandler refuses pulls
     * while it is false, and "close" or any unknown event resets it.
     */
    public boolean refreshReady = false;

    /**
     * Example: "open" configures refreshing without starting it, "start" configures it and starts
     * a refresh, "loading" at progress 99 does nothing while at 100 it ends the refresh.
     */
    public void onPageProgress(WebViewEx webViewEx, String eventName, int progress) {
        if (refreshLayout == null) { return; }
        switch (eventName) {
            case "open":
                setupRefresh(webViewEx, false);
                break;
            case "start":
                setupRefresh(webViewEx, true);
                break;
            case "end":
                refreshLayout.refreshComplete();
                break;
            case "loading":
                if (progress == 100) {
                    refreshLayout.refreshComplete();
                }
                break;
            case "close":
            default:
                refreshReady = false;
                break;
        }
    }

    public void scrollTabToTop(WebPageHost page) {
        if (page != null) {
            page.scrollToTop();
        }
    }

    /**
     * Reloads and shows the tab when forced or when its tab entry was never marked loaded (loaded
     * still null), then marks it loaded; returns true only in that case. Requires tabLayout to be
     * set.
     */
    public boolean switchTab(int index, boolean force) {
        boolean autoScroll = false;
        if (index >= 0 && index < tabs.size()
                && (force || tabLayout.getTabAt(index).loaded == null)
                && viewPager != null) {
            WebPageHost webPage = tabs.get(index);
            webPage.reloadPage();
            tabLayout.getTabAt(index).loaded = true;
            viewPager.setCurrentItem(index, true);
            autoScroll = true;
        }
        return autoScroll;
    }

    /**
     * Selecting the tab that is already current forces a reload; otherwise the page reloads only
     * on its first visit, and when no reload happens the pager is simply moved to index.
     */
    public final void selectTab(int index) {
        if (viewPager != null) {
            boolean switched = switchTab(index, viewPager.getCurrentItem() == index);
            if (!switched) {
                viewPager.setCurrentItem(index, true);
            }
        }
    }

    // Selects the tab whose title is the given key, falling back to the first tab when none matches
    public final void selectTabByKey(String key) {
        // A null or empty key selects nothing.
        if (!TextUtils.isEmpty(key)) {
            int index = 0;
            for (int i = 0; i < tabs.size(); i++) {
                if (key.equals(tabs.get(i).getTitle())) {
                    index = i;
                    break;
                }
            }
            selectTab(index);
        }
    }


    @Override
    public void scrollToTop() {
        // Uses the pager's current position, or the first tab when there is no pager.
        int pos = viewPager != null ? viewPager.getCurrentItem() : 0;
        scrollTabToTop(tabs.get(pos));
    }

    @Override
    public boolean canScrollToTop() {
        int pos = viewPager != null ? viewPager.getCurrentItem() : 0;
        // False when the position has no tab or the page cannot scroll.
        if (pos < tabs.size()) {
            WebPageHost webPageHost = tabs.get(pos);
            return webPageHost != null && webPageHost.canScrollToTop();
        }
        return false;
    }

    /**
     * Configures the layout once per refreshReady cycle: both refresh offsets come from
     * R.dimen.size_108, and the first setup adds a 300dp header in the page background colour. The
     * handler keeps the webView passed to that first setup, so pulls always go to that web view.
     */
    public void setupRefresh(WebViewEx webView, boolean showLoading) {
        if (!refreshReady) {
            refreshReady = true;
            refreshLayout.setKeepHeaderWhenRefresh(true);
            refreshLayout.setOffsetToRefresh(mApp.getResources().getDimensionPixelSize(R.dimen.size_108));
            refreshLayout.setOffsetToKeepHeaderWhileLoading(mApp.getResources().getDimensionPixelSize(R.dimen.size_108));
            if (pendingHeader == null) {
                pendingHeader = new PendingHeader(mApp);
                ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ToastUtil.dpToPx(mApp, 300.0F));
                pendingHeader.setLayoutParams(p);
                pendingHeader.setBackgroundColor(mApp.getResources().getColor(R.color.page_bg));
                refreshLayout.setHeaderView(pendingHeader);
                refreshLayout.setPtrHandler(new PullRefreshHandler(this, webView));
            }
        }
        // Only "start" events pass true, starting a refresh from code without a user pull.
        if (showLoading) {
            refreshLayout.autoRefresh(false);
        }
    }
}
