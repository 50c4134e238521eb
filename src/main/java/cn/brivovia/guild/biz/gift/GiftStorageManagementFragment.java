/*
 * Builds a two-tab pager: the first page is GuildGiftListFragment and the second is
 * PrepaidCardsFragment, each given this page's environment. Tab titles sit in pageTitles in the
 * same order as the adapter's fragments. The static currentTab outlives each instance, so
 * reopening the page lands on the tab stored last through onTabChanged.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.brivovia.guild.biz.common.activity.GuildBaseFragmentWrapper;
import cn.brivovia.guild.biz.management.todo.ToDoListFragment;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.uilib.generic.TabLayout;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

/**
 * The guild's gift storage: a page of stored gifts and a page of prize cards (U points, prepaid
 * cards, vouchers) under tabs, and the way to the gift requests that wait for approval.
 */
@StatTag(value = "guild gift storage")
public class GiftStorageManagementFragment extends GuildBaseFragmentWrapper {

    /** The tab shown last; the page opens on it again. */
    private static int currentTab;

    /**
     * Title i labels fragment i of the pager adapter.
     */
    List<String> pageTitles;
    private ViewPager viewPager;

    /**
     * Static, so the choice lasts across instances for as long as the process lives.
     */
    static void onTabChanged(int position) {
        currentTab = position;
    }

    @Override
    public final void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayoutId(R.layout.guild_gift_storage);
        pageTitles = new ArrayList<>();
        pageTitles.add(mApp.getString(R.string.guild_gift_storage_tab_gifts));
        pageTitles.add(mApp.getString(R.string.guild_gift_storage_tab_prizes));

        GiftStoragePagerAdapter adapter = new GiftStoragePagerAdapter(this, getChildFragmentManager());
        GuildGiftListFragment giftPage = new GuildGiftListFragment();
        giftPage.setEnvironment(getEnvironment());
        PrepaidCardsFragment prizePage = new PrepaidCardsFragment();
        prizePage.setEnvironment(getEnvironment());
        // Pages are added in title order; swapping them would mismatch the tab labels.
        adapter.fragments.add(giftPage);
        adapter.fragments.add(prizePage);

        viewPager = (ViewPager) findViewById(R.id.vp_gift_storage);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_gift_storage);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.tabSelectedListener = new GiftStorageTabSelectListener(this);
        // Only an index inside the pager is restored. The default 0 opens on the gift page.
        if (currentTab < adapter.getCount()) {
            viewPager.setCurrentItem(currentTab);
        }
        findViewById(R.id.tv_gift_storage_manage).setOnClickListener(new GiftStorageClickListener(this));
    }

    @Override
    public final void bindToolBar(ToolBarController controller) {
        controller.setTitle(mApp.getString(R.string.guild_gift_storage_title));
    }

    /** Opens the gift requests that wait for approval. */
    final void openManage() {
        Bundle bundle = new Bundle();
        bundle.putInt("gift_approve_type", 1);
        startFragment(ToDoListFragment.class.getName(), bundle);
    }
}
