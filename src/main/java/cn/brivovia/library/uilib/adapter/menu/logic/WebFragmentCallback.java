package cn.brivovia.library.uilib.adapter.menu.logic;

import cn.brivovia.library.component.browser.WebViewEx;

/**
 * A fragment that hosts web pages and hears how far a page has loaded.
 */
public interface WebFragmentCallback {

    void onPageProgress(WebViewEx view, String url, int progress);
}
