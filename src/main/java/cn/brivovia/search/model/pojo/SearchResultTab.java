/*
 * Describes one tab of the search result pager: its position, display title, alias, target page
 * URL and stat key. The title is also served through PageTitleProvider. Each shorter constructor
 * fills the missing arguments with null and delegates to the five-argument one, so a URL given at
 * construction goes through setTargetUrl. There it is either kept as is or turned into an in-app
 * page URL.
 */
package cn.brivovia.search.model.pojo;

import android.net.Uri;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.util.PageRouter;

public class SearchResultTab implements PageTitleProvider {
    int mPosition;
    String mTitle;
    String mAlias;
    String mTargetUrl;
    /**
     * Used by MultiSearchPresenter.loadTab to build the stat name "ss_<key>jgy".
     */
    String mStatKey;

    public SearchResultTab() {
    }

    public SearchResultTab(int position, String title) {
        this(position, title, null);
    }

    public SearchResultTab(int position, String title, String alias) {
        this(position, title, alias, null);
    }

    public SearchResultTab(int position, String title, String alias, String url) {
        this(position, title, alias, url, null);
    }

    public SearchResultTab(int position, String title, String alias, String url, String statKey) {
        this.mPosition = position;
        this.mTitle = title;
        this.mAlias = alias;
        // Calls the setter instead of assigning the field, so constructor URLs are normalized the
        // same way as later ones.
        setTargetUrl(url);
        this.mStatKey = statKey;
    }

    public String getStatKey() {
        return mStatKey;
    }

    public void setStatKey(String statKey) {
        this.mStatKey = statKey;
    }

    @Override
    public String getPageTitle() {
        return mTitle;
    }

    /**
     * A null URL clears the target. Example: a URL with an http scheme is stored unchanged. A bare
     * page path has an empty scheme, so it is passed to PageRouter.buildPageUrl with the
     * application instance and no extra arguments.
     */
    public void setTargetUrl(String url) {
        if (url == null) {
            mTargetUrl = null;
            return;
        }
        Uri uri = Uri.parse(url);
        // Urls without a scheme are page paths inside the app
        if (TextUtils.isEmpty(uri.getScheme())) {
            mTargetUrl = PageRouter.buildPageUrl(BrivoViaClientApplication.getInstance(), url, null);
        } else {
            mTargetUrl = url;
        }
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public String getAlias() {
        return mAlias;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setAlias(String alias) {
        this.mAlias = alias;
    }
}
