/*
 * Fragment that shows multi-tab search results in a host wrapper's container view and serves as
 * MultiSearchPresenter's view. Calls must come in order. bindWrapper copies the wrapper's
 * environment and arguments and creates the presenter. onCreateView then inflates the
 * pager-with-tabs layout and has the presenter bind the pager. showResult last commits this
 * fragment into the container and loads the current tab. The visibility of the result area is the
 * container's visibility. It is changed through onPositionChanged, which notifies an optional
 * listener only on real changes.
 */
package cn.brivovia.search.result.multi;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.search.mvp.base.BasePresenter;
import cn.brivovia.search.mvp.base.HasPresenter;
import cn.brivovia.search.result.SearchResultContainer;
import cn.brivovia.search.suggestion.SuggestionView;
import cn.brivovia.search.widget.TabPagerAdapter;
import cn.brivovia.search.widget.OnVisibilityChangedListener;

import jiuyou.lt.R;

public class MultiSearchResultView extends BaseWebPageFragment implements HasPresenter, SearchResultContainer, MultiSearchTabHost {
    protected ViewPager viewPager2;
    protected TabLayout tabLayout2;
    protected MultiSearchPresenter presenter;
    BaseFragmentWrapper wrapper;
    TabPagerAdapter pagerAdapter;
    /**
     * The fragment is placed into the view with this id. The view's visibility is the result
     * panel's visibility.
     */
    View container;
    SuggestionView suggestionCallback;
    /**
     * onPositionChanged notifies it only when the container's visibility actually changes.
     */
    OnVisibilityChangedListener visibilityListener;

    @Override
    public final BasePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public final void bindWrapper(BaseFragmentWrapper wrapper, View container, SuggestionView suggestionCallback) {
        // Takes over the environment and arguments of the hosting wrapper
        this.setEnvironment(wrapper.getEnvironment());
        this.setBundleArguments(wrapper.getBundleArguments());

        this.wrapper = wrapper;
        this.container = container;
        this.suggestionCallback = suggestionCallback;

        this.presenter = new MultiSearchPresenter();
        this.presenter.onCreate(this.getBundleArguments());
        this.presenter.suggestionListener = this.suggestionCallback;

    }

    @Override
    public Context getContext() {
        return mRootView.getContext();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.clearView();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = new TextView(getActivity());

            mRootView = inflater.inflate(R.layout.layout_view_pager_with_tab, container, false);
            viewPager2 = ((ViewPager) findViewById(R.id.view_pager));
            tabLayout2 = ((TabLayout) findViewById(R.id.tab_layout));

            // The container is hidden before binding. Without a presenter, the pager gets no
            // adapter.
            if (presenter != null) {
                onPositionChanged(View.INVISIBLE);
                presenter.bindView(this);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final ViewPager getViewPager() {
        return viewPager2;
    }

    @Override
    public final TabLayout getTabLayout() {
        return tabLayout2;
    }

    @Override
    public final void setPagerAdapter(PagerAdapter pagerAdapter) {
        this.pagerAdapter = (TabPagerAdapter) pagerAdapter;
        this.pagerAdapter.pageListener = new MultiSearchTabBinder(this);
        viewPager2.setAdapter(pagerAdapter);
    }

    @Override
    protected final void onPageRelease() {
    }

    @Override
    public final void showResult() {
        if (presenter != null && viewPager2 != null) {
            viewPager2.postDelayed(new MultiSearchShowTask(this), 0);
        }
        wrapper.getChildFragmentManager().beginTransaction().replace(container.getId(), this).commitAllowingStateLoss();
        onPositionChanged(View.VISIBLE);
    }

    @Override
    public final void onPositionChanged(int position) {
        if (container != null) {
            if (container.getVisibility() != position && visibilityListener != null) {
                visibilityListener.onVisibilityChanged(position);
            }
            container.setVisibility(position);
        }
    }

    @Override
    public final void setVisibilityListener(OnVisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public final boolean canLoadMore() {
        return container != null && container.isShown();
    }

    // Stores the page of a tab, replacing the one already kept at that position
    static void putTabPage(MultiSearchResultView view, int position, WebPageHost page) {
        // Null pages are skipped. Example: with two stored pages, position 1 replaces the second,
        // and position 5 is appended as the third, so gaps in positions are not kept.
        if (page != null) {
            if (position < ((BaseTabFragment) view).tabs.size()) {
                ((BaseTabFragment) view).tabs.set(position, page);
            } else {
                ((BaseTabFragment) view).tabs.add(page);
            }
        }
    }

}
