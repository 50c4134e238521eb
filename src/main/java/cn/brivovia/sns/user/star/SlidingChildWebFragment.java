package cn.brivovia.sns.user.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import unnamed.ScrollStateUtil;
import unnamed.SlidingChild;
import unnamed.TabPage;
import unnamed.SlidingWebController;

/**
 * Web tab page that calls onLazyLoad at most once, when its view exists and it is visible to the
 * user.
 */
public class SlidingChildWebFragment extends SingleWebPageFragment implements SlidingChild, TabPage {
    private String title;

    private BaseTabFragment owerFragment;

    public String originalUrl;

    public String tagLabel; // tag
    private boolean dataLoaded = false;
    private boolean viewCreated = false;
    private boolean userVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super so the view exists. The load fires on whichever comes last, view
        // creation or becoming visible.
        viewCreated = true;
        tryLoadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // dataLoaded is never reset, so a recreated view does not trigger onLazyLoad again.
        viewCreated = false;
        super.onDestroyView();
    }


    @Override
    public final void attachSlidingDrawer(SlidingDrawer drawer, CustomViewPager viewPager) {
        // webView must implement both SlidingWebController and SlidingDrawer.DrawerChild,
        // otherwise these casts throw ClassCastException.
        this.viewPager = viewPager;

        ((SlidingWebController) this.webView).slidingDrawer = drawer;
        ((SlidingWebController) this.webView).viewPager = viewPager;

        ((SlidingDrawer.DrawerChild) this.webView).setSlidingDrawer(drawer);

        ((SlidingDrawer.DrawerChild) this.webView).onDrawerAttached();

        drawer.drawerChild = ((SlidingDrawer.DrawerChild) this.webView);
    }

    @Override
    public final boolean isAtTop() {
        return ScrollStateUtil.canScrollVertically(this.webView, -1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from super rather than using the parameter.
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
            dataLoaded = true;
            onLazyLoad();
        }
    }

    /**
     * Empty by default. Subclasses put their one-time load here.
     */
    protected void onLazyLoad() {
    }

    @Override
    public void loadView() {
        if (webView != null) {
            webView.loadUrlExt(originalUrl);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getTagLabel() {
        return tagLabel;
    }

    @Override
    public String getOriginalURL() {
        return originalUrl;
    }

    @Override
    public void setOwerFragment(BaseTabFragment ftg) {
        owerFragment = ftg;
    }

    @Override
    public WebViewEx getWebView() {
        return webView;
    }
}
