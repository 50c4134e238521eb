/*
 * Shows one web page as a tab page for a sliding drawer and runs a one-time lazy load once its
 * view exists and the page is shown to the user. onCreateView and setUserVisibleHint both call
 * tryLoadData, so the load fires on whichever of the two comes last. dataLoaded is never reset, so
 * a view rebuilt after onDestroyView does not load again. loadView opens originalUrl in the web
 * view when one exists.
 */
package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

public class SlidingChildWebFragment extends SingleWebPageFragment implements SlidingDrawer.ScrollChecker {
    private String title;

    private BaseTabFragment owerFragment;

    public String originalUrl;

    public String tagLabel; // tag
    /**
     * dataLoaded latches true on the first load; viewCreated follows the view's life; userVisible
     * mirrors the last visibility hint.
     */
    private boolean dataLoaded = false;
    private boolean viewCreated = false;
    private boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set before tryLoadData so a page already marked visible loads as soon as its view
        // exists.
        viewCreated = true;
        tryLoadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared first so a later visibility change cannot start the lazy load against a
        // destroyed view.
        viewCreated = false;
        super.onDestroyView();
    }


    /**
     * Lets the drawer ask this page whether it is at its top; a horizontal swipe on the pager
     * never moves the drawer.
     */
    public final void attachSlidingDrawer(SlidingDrawer drawer, CustomViewPager viewPager) {
        drawer.viewPager = viewPager;
        drawer.scrollChecker = this;
    }

    /** True while the page cannot scroll further up (or has no web view yet). */
    @Override
    public final boolean isAtTop() {
        return this.webView == null || !this.webView.canScrollVertically(-1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the base class rather than taken from the parameter.
        if (getUserVisibleHint()) {
            userVisible = true;
            tryLoadData();
        } else {
            userVisible = false;
        }
    }

    // runs onLazyLoad once, after the view exists and the page is visible
    private void tryLoadData() {
        if (userVisible && viewCreated && !dataLoaded) {
            // Set before onLazyLoad so a call made from inside it cannot start a second load.
            dataLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * Empty hook for subclasses; it runs at most once per instance.
     */
    protected void onLazyLoad() {
    }

    public void loadView() {
        // Does nothing while webView is null.
        if (webView != null) {
            webView.setOpenUrl(originalUrl);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getTagLabel() {
        return tagLabel;
    }

    public String getOriginalURL() {
        return originalUrl;
    }

    public void setOwerFragment(BaseTabFragment ftg) {
        owerFragment = ftg;
    }

    public BrowserStateView getWebView() {
        return webView;
    }
}
