/*
 * Builds a web-backed gift page with four tabs and drives its toolbar and pull-to-refresh.
 * getTabLayout builds the tab list, which initHeaderBar reads for the toolbar title. onTabChanged
 * keeps paging, the title, a stat and the refreshReady flag in step with the selected tab.
 * NetGameGiftRefreshHandler reads refreshReady before it lets a pull start a reload of the current
 * web page.
 */
package cn.brivovia.gamemanager.game.netgame.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageTabInfo;
import cn.brivovia.library.uilib.generic.PageAdapter;
import cn.brivovia.library.util.ToastUtil;

import in.srain.cube.views.ptr.PendingHeader;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 游戏礼包页面
 */
@StatTag("游戏礼包首页")
public class NetGameGiftPage extends AbstractMultiWebPage implements PageAdapter.PageFactory {

    @Override
    public final List<WebPageTabInfo> getTabLayout() {
        List<WebPageTabInfo> list = new ArrayList<WebPageTabInfo>();
        // Everything from '?' onward in the "url" argument is appended to every tab URL. For
        // example, "a/b?id=5" gives a first tab of baseUrl + "/gift-1.html?id=5". A null URL, or
        // one with no '?', adds nothing.
        final String strUrl = getBundleArguments().getString("url");
        String subs = "";
        if (strUrl != null) {
            int i = strUrl.indexOf('?');
            if (i != -1) {
                subs = strUrl.substring(i);
            }
        }
        WebPageTabInfo tabInfo = new WebPageTabInfo();
        tabInfo.order = 0;
        tabInfo.pageTitle = mApp.getString(R.string.txt_tab_deliver_center);
        tabInfo.pageUrl = baseUrl + "/gift-1.html" + subs;
        list.add(tabInfo);

        tabInfo = new WebPageTabInfo();
        tabInfo.order = 1;
        tabInfo.pageTitle = mApp.getString(R.string.txt_tab_get_gift);
        tabInfo.pageUrl = baseUrl + "/gift-2.html" + subs;
        list.add(tabInfo);

        tabInfo = new WebPageTabInfo();
        tabInfo.order = 1;
        tabInfo.pageTitle = mApp.getString(R.string.txt_tab_get_activation);
        tabInfo.pageUrl = baseUrl + "/gift-3.html" + subs;
        list.add(tabInfo);

        tabInfo = new WebPageTabInfo();
        tabInfo.order = 1;
        tabInfo.pageTitle = mApp.getString(R.string.txt_tab_number_box);
        tabInfo.pageUrl = baseUrl + "/gift-4.html" + subs;
        list.add(tabInfo);

        return list;
    }

    @Override
    public final void initHeaderBar() {
        super.initHeaderBar();
        // The toolbar title follows the current tab, so tabInfoList must already be filled when this
        // runs.
        toolBar.setTitleText(tabInfoList.get(currentTab).pageTitle);
        // Tags stats raised from this toolbar with the page's source code.
        toolBar.statSource = "fx_yxlb";
        toolBar.setVisibility(View.VISIBLE);

        // The listener keeps this page so that its back, search and menu actions can act on it.
        toolBar.listener = new NetGameGiftToolbarListener(this);
    }

    @Override
    public final void initRefreshHeader() {
        // The header stays visible while a refresh runs, and both offsets use the same dimension,
        // so the distance that triggers a refresh matches the height kept during loading.
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setOffsetToKeepHeaderWhileLoading(mApp.getResources().getDimensionPixelSize(R.dimen.size_108));
        refreshLayout.setOffsetToRefresh(mApp.getResources().getDimensionPixelSize(R.dimen.size_108));

        // The header and handler are created only once, so calling this again keeps the existing
        // ones instead of replacing them.
        if (pendingHeader == null) {
            pendingHeader = new PendingHeader(mApp);
            // A width of -1 fills the parent, and the height is 300dp converted to pixels.
            pendingHeader.setLayoutParams(new ViewGroup.LayoutParams(-1, ToastUtil.dpToPx(mApp, 300.0f)));
            refreshLayout.setHeaderView(pendingHeader);
            refreshLayout.setPtrHandler(new NetGameGiftRefreshHandler(this));
        }
    }

    @Override
    public final void setTabTitle(int index, String title) {
        // 平台Tab名称不变
    }

    /**
     * Does nothing, so a title passed in leaves the toolbar showing the tab title.
     */
    @Override
    public final void applyTitle(String title) {
    }

    @Override
    public final void onTabChanged(int index) {
        // Swiping between pages is allowed only on tabs 0 and 1, and the enabled field mirrors
        // that choice.
        if (index == 0 || index == 1) {
            viewPager.setPagingEnabled(true);
            enabled = true;
        } else {
            viewPager.setPagingEnabled(false);
            enabled = false;
        }

        String tabStat;
        // Maps each of the four tabs to its stat code. Any other index gives an empty code, and
        // the check below then skips the stat.
        switch (index) {
            case 0:
                tabStat = "fhzx";
                break;
            case 1:
                tabStat = "qlb";
                break;
            case 2:
                tabStat = "jhm";
                break;
            case 3:
                tabStat = "chx";
                break;
            default:
                tabStat = "";
        }
        if (!TextUtils.isEmpty(tabStat)) {
            StatAggregator.getInstance().addStat("tab_gift", tabStat);
        }
        // This lookup throws if index is outside the tab list.
        toolBar.setTitleText(tabInfoList.get(index).pageTitle);
        // 抽号页签禁用下拉刷新
        refreshReady = !tabInfoList.get(index).pageUrl.contains("/gift-4.html");
    }
}
