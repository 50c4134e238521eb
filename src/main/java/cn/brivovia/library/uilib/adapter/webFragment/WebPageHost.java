/*
 * Contract for a web page host: reload, binding a tab fragment, getting and setting the title, two
 * URL getters, and scroll to top.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import cn.brivovia.hybird.BaseTabFragment;

public interface WebPageHost {
    void reloadPage();

    void bindTabFragment(BaseTabFragment baseTabFragment);

    void setTitle(String title);

    String getUrl();

    String getCurrentUrl();

    String getTitle();

    boolean canScrollToTop();

    void scrollToTop();
}
