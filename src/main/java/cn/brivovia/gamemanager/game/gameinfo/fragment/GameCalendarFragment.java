/*
 * Hosts a two-tab pager whose tabs are calendar lists of game events. Each tab is a
 * GameCalendarDetailFragment created by reflection and given tab type 0 or 1. The tab titles come
 * from string resources in onCreate, the header title is set once the view exists, and header
 * clicks go to a HeaderClickListener.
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

@StatTag(value = "游戏开服开测页面")
public class GameCalendarFragment extends BaseViewPagerFragmentWrapper {
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title order matches getFragmentByPosition: position 0 is tab type 0 and position 1
		// is tab type 1.
		mTabTitles = new String[]{this.mApp.getString(R.string.open_test),this.mApp.getString(R.string.open_server)};
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mHeaderBar.setTitleText(this.mApp.getString(R.string.open_server_open_test));
	}
    @Override
	public BaseFragment getFragmentByPosition(int position) {
    	// Positions other than 0 and 1 return null.
    	BaseFragment fragment = null;
		switch (position) {
			case 0:
			{
				// setTabType runs right after creation, before the fragment's content exists, so
				// its adapter is built with this tab.
				fragment = loadFragment(GameCalendarDetailFragment.class.getName());
				((GameCalendarDetailFragment)fragment).setTabType(0);
				break;
			}
			case 1:
			{
				fragment = loadFragment(GameCalendarDetailFragment.class.getName());
				((GameCalendarDetailFragment)fragment).setTabType(1);
				break;
			}
			default:
				break;
		}
		return fragment;
	}

	@Override
	public void createHeaderView(LinearLayout ll_container) {
		super.createHeaderView(ll_container);
		mHeaderBar.listener = new HeaderClickListener(this);
	}

	@Override
	public Class getHostActivity() {
		return BrivoviaBizActivity.class;
	}

	@Override
	public void initSearchView(View layout) {
	}

    /** Creates the page's fragment by its class name and hands it the navigator. */
    private BaseFragment loadFragment(String className) {
        try {
            // Needs a public no-argument constructor. Any failure becomes an IllegalStateException
            // whose message is the class name.
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setEnvironment(getEnvironment());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(className, e);
        }
    }
}
