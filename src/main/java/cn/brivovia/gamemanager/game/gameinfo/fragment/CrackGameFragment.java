/*
 * Hosts a three-tab pager whose pages are each a CrackGameDetailFragment with a different tab
 * index, under a header bar that has a back button. onCreate sets the tab titles.
 * getFragmentByPosition builds each page by class name through loadFragment, which also hands over
 * the environment, and then sets the page's tab index.
 */
package cn.brivovia.gamemanager.game.gameinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.stat.StatTag;

import jiuyou.lt.R;

@StatTag(value = "游戏破解游戏")
public class CrackGameFragment extends BaseViewPagerFragmentWrapper {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title order must match the positions in getFragmentByPosition: position 0 is tab index
        // 0, 1 is index 5, and 2 is index 4.
        mTabTitles = new String[] {
                mApp.getString(R.string.most_download), mApp.getString(R.string.fastest_rising),
                mApp.getString(R.string.latest_release)
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so that mHeaderBar exists; the title and the "sy_pj" stat
        // source are set on it here.
        mHeaderBar.setTitleText(mApp.getString(R.string.crack_game));
        // 统计信息
        mHeaderBar.statSource = "sy_pj";
    }

    @Override
    public BaseFragment getFragmentByPosition(int position) {
        BaseFragment fragment = null;
        // Positions outside 0-2 return null. The tab indexes are not sequential: position 1 uses 5
        // and position 2 uses 4.
        switch (position) {
            case 0:
                fragment = loadFragment(CrackGameDetailFragment.class.getName());
                ((CrackGameDetailFragment)fragment).setTabIndex(0);
                break;
            case 1:
                fragment = loadFragment(CrackGameDetailFragment.class.getName());
                ((CrackGameDetailFragment)fragment).setTabIndex(5);
                break;
            case 2:
                fragment = loadFragment(CrackGameDetailFragment.class.getName());
                ((CrackGameDetailFragment)fragment).setTabIndex(4);
                break;

        }
        return fragment;
    }

    @Override
    public void initSearchView(View searchView) {
    }

    @Override
    public void createHeaderView(LinearLayout headerContainer) {
        super.createHeaderView(headerContainer);
        mHeaderBar.showBackButton();
        // The listener wrapper holds this fragment so header actions can reach it.
        mHeaderBar.listener = new HeaderBarListener(this);
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    /** Creates the page's fragment by its class name and hands it the navigator. */
    private BaseFragment loadFragment(String className) {
        try {
            // Needs a public no-argument constructor. Any failure, including a class that is not a
            // BaseFragment, becomes an IllegalStateException carrying the class name.
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setEnvironment(getEnvironment());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(className, e);
        }
    }
}
