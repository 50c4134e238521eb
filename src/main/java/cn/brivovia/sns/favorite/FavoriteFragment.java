/*
 * Favorites screen hosting three tabs in a view pager: feeds, threads and articles, in that order
 * for both the titles and the pages. Tab pages are created through the module on first request,
 * cached by position, and given this fragment's bundle arguments. The starting tab comes from the
 * bundle, and each tab selection is logged as a statistic.
 */
package cn.brivovia.sns.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.TabLayout;

import jiuyou.lt.R;

/**
 * 我的收藏
 * 
 */
@StatTag(value = "my_favorite")
public class FavoriteFragment extends BaseViewPagerFragmentWrapper {

    private static final String TAG = FavoriteFragment.class.getSimpleName();

    /**
     * Cache of tab pages, indexed by position 0 to 2.
     */
    private BaseFragment[] fragments = new BaseFragmentWrapper[3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title order must match the positions used in getFragmentByPosition.
        mTabTitles = new String[] {
                getString(R.string.feed),
                getString(R.string.thread),
                getString(R.string.article)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int currentIndex = 0;
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is absent, so the feed tab is the default either
            // way.
            currentIndex = bundle.getInt("bundle_index");
        }
        mViewPager.setCurrentItem(currentIndex);
        return view;
    }

    /**
     * Overridden as empty, so the base class's search view setup does not run.
     */
    @Override
    public void initSearchView(View parent) {
    };

    @Override
    public void createHeaderView(LinearLayout parent) {
        super.createHeaderView(parent);
        getHeaderbar().setTitleText(getString(R.string.my_favorite));
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each tab position logs the same event with its own code; other positions log nothing.
        int index = tab.position;
        if (index == 0) {// 动态
            StatAggregator.getInstance().addStatWithExtras("tab_collect","dt",null,null);
        } else if (index == 1) {// 帖子
            StatAggregator.getInstance().addStatWithExtras("tab_collect","tz",null,null);
        } else if (index == 2) {// 文章
            StatAggregator.getInstance().addStatWithExtras("tab_collect","zx",null,null);
        }
    }

    @Override
    public BaseFragment getFragmentByPosition(int position) {
        // Each page is built once per position and reused on later calls.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = loadFragment(FeedFavoriteFragment.class.getName()); // 动态
                    break;
                case 1:
                    fragments[position] = loadFragment(ThreadFavoriteFragment.class.getName()); // 帖子
                    break;
                case 2:
                    fragments[position] = loadFragment(ArticleFavoriteFragment.class.getName()); // 文章
                    break;
                default:
                    break;
            }
            // Every page receives the same arguments, including bundle_index, once at creation.
            fragments[position].setBundleArguments(getBundleArguments());
        }

        return fragments[position];
    }

    /** Makes the tab page through this fragment's module, with its navigator. */
    private BaseFragment loadFragment(String className) {
        BaseFragment fragment = getModuleEntry().createFragment(className);
        fragment.setEnvironment(getEnvironment());
        return fragment;
    }
}
