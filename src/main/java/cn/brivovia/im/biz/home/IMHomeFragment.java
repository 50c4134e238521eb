/*
 * Builds the IM home page once and keeps its root view for later calls. A ViewPager holds the
 * conversation list, the friend list and the find page, and three tab labels above it switch
 * pages. A tab click moves the pager, and the pager's page-change listener calls selectTab, which
 * marks the matching label and sets the header title, so labels and title stay in step either way.
 * The "tab" argument picks the first page and is 0 when absent.
 */
package cn.brivovia.im.biz.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.imhomefragment.FindFragment;
import cn.brivovia.im.biz.imhomefragment.FriendListFragment;
import jiuyou.lt.R;

/**
 * The IM home: the conversations, the friends and the find page, one tab each. The argument
 * "tab" picks the tab shown first.
 */
public class IMHomeFragment extends IMFragmentWrapper {

    /**
     * Tab label ids in page order. Their count is also the page count, and index i matches page i
     * of the adapter and of titles in selectTab.
     */
    private static final int[] TAB_IDS = {R.id.tv_tab_conversation, R.id.tv_tab_friend, R.id.tv_tab_find};

    private ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only when no root view exists yet, so the broker setup and the
        // listeners run once per fragment instance.
        if (mRootView == null) {
            ChatController.getInstance(mApp).configMessageBroker();
            mRootView = inflater.inflate(R.layout.im_home_fragment, container, false);
            initHeaderBar();
            setTitle(getString(R.string.recents));
            pager = (ViewPager) mRootView.findViewById(R.id.vp_im_home);
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Any position other than 1 or 2, which in practice is 0, gives the
                    // conversation list.
                    switch (position) {
                        case 1:
                            return new FriendListFragment();
                        case 2:
                            return new FindFragment();
                        default:
                            return new ConversationListFragment();
                    }
                }

                @Override
                public int getCount() {
                    return TAB_IDS.length;
                }
            });
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
            for (int i = 0; i < TAB_IDS.length; i++) {
                // Copied into a final local so each click listener keeps its own page index.
                final int page = i;
                mRootView.findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setCurrentItem(page);
                    }
                });
            }
            Bundle args = getBundleArguments();
            int tab = args != null ? args.getInt("tab", 0) : 0;
            pager.setCurrentItem(tab);
            // Called directly so the label and title are set here, not only when the pager reports
            // a page change.
            selectTab(tab);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * position must be 0 to 2 because it indexes titles. For example, 1 selects the friend label
     * and shows the friends title.
     */
    void selectTab(int position) {
        int[] titles = {R.string.recents, R.string.friends, R.string.im_find};
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) mRootView.findViewById(TAB_IDS[i])).setSelected(i == position);
        }
        setTitle(getString(titles[position]));
    }
}
