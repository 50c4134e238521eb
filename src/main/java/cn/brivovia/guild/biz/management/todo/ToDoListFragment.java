/*
 * Hosts two tabs of pending approvals: join-guild requests at position 0 and gift requests at
 * position 1. Each tab's page is created once and cached. onActivityCreated opens the gift tab
 * when gift_approve_type is 1 and looks up the guild id, which is used only in statistics. The
 * header's right option broadcasts guild_approve_batch_mode with the current tab index, and the
 * search box opens the search page.
 */
package cn.brivovia.guild.biz.management.todo;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

@StatPage("公会事务管理")
public class ToDoListFragment extends BaseViewPagerFragmentWrapper{

	/**
	 * 入会申请子页面 礼包申请.
	 */
	private GuildBaseFragmentWrapper[] fragments;

	/**
	 * Index of the selected tab, 0 or 1. onTabSelected keeps it current, and it is sent as
	 * approve_page_type.
	 */
	private int currentTab = 0;

	/**
	 * Stays 0 until the guild id lookup returns. It becomes -1 when the lookup reports no guild,
	 * and that value is still sent in statistics.
	 */
	long guildId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title order must match the positions in getFragmentByPosition: 0 is join-guild, 1 is
		// gift.
		mTabTitles = new String[]{mApp.getString(R.string.guild_approve), mApp.getString(R.string.gift_approve)};
		fragments = new GuildBaseFragmentWrapper[2];
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mHeaderBar.setOptionTextRight(mApp.getString(R.string.batch_right_text));
		mHeaderBar.setOptionTextRightVisible(true);
		mHeaderBar.setMoreButtonVisible(false);
	}

	/**
	 * 参数 gift_approve_type 为 1 时，跳转至该页面的礼包申请tab
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle arguments = getBundleArguments();
		if (arguments.getInt("gift_approve_type") == 1) {
			mViewPager.setCurrentItem(1);
		}
		// Only an id of -1 gets any feedback. A null bundle leaves guildId at its previous value.
		sendMessageForResult("guild_info_get_id", null, new IResultListener() {
			@Override
			public void onResult(Bundle bundle) {
				if (bundle != null) {
					guildId = bundle.getLong("guildId");
					if (-1L == guildId){
						ToastUtil.showToast(R.string.add_settled_game_check_guild_error);
					}
				}
			}
		});
	}

	/**
	 * Returns the cached page for a position and creates it on first use. Each call hands the page
	 * this fragment's arguments, so both tabs see the same bundle. Any position other than 0 or 1
	 * returns null.
	 */
	@Override
	public BaseFragment getFragmentByPosition(int position) {
		BaseFragment fragment = null;
		switch (position){
			case 0:
				if (fragments[0] == null) {
					fragments[0] = (GuildApproveFragment) loadFragment(GuildApproveFragment.class.getName());
				}
				fragment = fragments[0];
				fragment.setBundleArguments(getBundleArguments());
				break;
			case 1:
				if (fragments[1] == null) {
					fragments[1] = (GiftApproveFragment) loadFragment(GiftApproveFragment.class.getName());
				}
				fragment = fragments[1];
				fragment.setBundleArguments(getBundleArguments());
				break;
			default:
				break;
		}
		return fragment;
	}

	@Override
	public void onHeaderRightBtnClick() {
		if (currentTab == 0) {
			// The statistic key depends on the tab, and the guild id is sent as text; for example
			// "-1" when no guild was found.
			StatAggregator.getInstance().addStat("swgl_rhsq", String.valueOf(guildId));
		} else if (currentTab == 1) {
			StatAggregator.getInstance().addStat("swgl_lbsq", String.valueOf(guildId));
		}

		Bundle bundle = new Bundle();
		bundle.putInt("approve_page_type", currentTab);
		getEnvironment().sendNotification(Notification2.create("guild_approve_batch_mode", bundle));
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		if (tab.position == 0) {
			currentTab = 0;
			// Selecting tab 0 also sends base_biz_start_scanning_packet through the global
			// navigator; tab 1 only records the index.
			Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_start_scanning_packet"));
		} else if (tab.position == 1) {
			currentTab = 1;
		}
	}

	@Override
	public void initSearchView(View root) {
		root.setVisibility(View.VISIBLE);
		root.findViewById(R.id.search_box).setOnClickListener(new SearchEntryClickListener(this));
	}

	@Override
	public Class getHostActivity() {
		return BrivoviaBizActivity.class;
	}

    /** Makes a page through this fragment's module, with its navigator. */
    private BaseFragment loadFragment(String className) {
        BaseFragment fragment = getModuleEntry().createFragment(className);
        // The environment is set here once per page, because getFragmentByPosition sets only the
        // arguments.
        fragment.setEnvironment(getEnvironment());
        return fragment;
    }
}
