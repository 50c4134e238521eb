/*
 * Builds the three fixed sort-order tabs of a category detail web page. Each tab points at its own
 * detail page under baseUrl, and all three reuse the query string of the "url" fragment argument.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;

import cn.brivovia.library.uilib.adapter.webFragment.AbstractMultiWebPage;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageTabInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * 分类详情页，多Tab Web页
 */
public class CategoryDetailPage extends AbstractMultiWebPage {

    /**
     * 使用固定的3个Tab作为分类的子Tab
     * order=0-2位置是固定的排序方式
     */
    @Override
    public final List<WebPageTabInfo> getTabLayout() {
        Bundle arguments = getBundleArguments();
        String originalUrl = arguments.getString("url");
        // Stays empty when there is no "url" argument or it has no '?'. Otherwise substring keeps
        // the '?' itself, so an argument like list.html?cid=7 yields "?cid=7".
        String urlEndKeyWord = "";
        if (originalUrl != null) {
            int index = originalUrl.indexOf('?');
            if (index != -1) {
                urlEndKeyWord = originalUrl.substring(index);
            }
        }
        // Tab order 0, 1, 2 must match the cases in buildTabUrl, which picks the page path from
        // the order value.
        List<WebPageTabInfo> tabInfos = new ArrayList<WebPageTabInfo>();
        WebPageTabInfo tabInfo1 = new WebPageTabInfo();
        tabInfo1.order = 0;
        tabInfo1.pageTitle = mApp.getString(R.string.txt_tab_download_most);
        tabInfo1.pageUrl = buildTabUrl(tabInfo1.order, urlEndKeyWord);
        tabInfos.add(tabInfo1);
        WebPageTabInfo tabInfo2 = new WebPageTabInfo();
        tabInfo2.order = 1;
        tabInfo2.pageTitle = mApp.getString(R.string.txt_tab_up_fast);
        tabInfo2.pageUrl = buildTabUrl(tabInfo2.order, urlEndKeyWord);
        tabInfos.add(tabInfo2);
        WebPageTabInfo tabInfo3 = new WebPageTabInfo();
        tabInfo3.order = 2;
        tabInfo3.pageTitle = mApp.getString(R.string.txt_tab_publish_newest);
        tabInfo3.pageUrl = buildTabUrl(tabInfo3.order, urlEndKeyWord);
        tabInfos.add(tabInfo3);
        return tabInfos;
    }

    /**
     * 根据Tab序号拼接页面地址，并附上原地址的查询参数
     * 
     * @param order
     * @param urlEndKeyWord
     */
    private String buildTabUrl(int order, String urlEndKeyWord) {
        // An order outside 0-2 matches no case and leaves tabPath empty, so the URL becomes
        // baseUrl followed directly by the query string.
        String tabPath = "";
        switch (order) {
            case 0:
                tabPath = "/category/detail-1.html";
                break;
            case 1:
                tabPath = "/category/detail-2.html";
                break;
            case 2:
                tabPath = "/category/detail-3.html";
                break;
        }
        // Example: order 1 with "?cid=7" gives baseUrl + "/category/detail-2.html?cid=7".
        return baseUrl + tabPath + urlEndKeyWord;
    }

}
