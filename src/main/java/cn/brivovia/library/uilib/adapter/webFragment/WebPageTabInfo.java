/*
 * Mutable holder for one tab's title, URL and order; getPageTitle returns the title field for
 * PageTitleProvider.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.search.model.pojo.PageTitleProvider;

public final class WebPageTabInfo implements PageTitleProvider {
    public String pageTitle;
    public String pageUrl;
    public int order;

    @Override
    public final String getPageTitle() {
        return pageTitle;
    }
}
