/*
 * Hosts the group tab as a two-page pager, with index 0 the group list and index 1 the group
 * notifications, and builds both pages in onCreate. The pager opens on notifications when there
 * are unread ones or when the caller asks for that page, and each page shown is recorded for
 * stats. On the notification page, selecting it or resuming sets ChatController's
 * bypassGroupNotification, pausing clears it, and selecting it or destroying the tab resets the
 * unread count. The header's right icon opens a find/create menu on page 0 and a clear dialog on
 * page 1, where it appears only while notificationListSize, updated by onNotify, is above zero.
 * The hidden flag, toggled by the lifecycle callbacks, blocks menu actions while the page is
 * stopped.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.MenuPopupWindow;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import jiuyou.lt.R;

/**
 * 群tab主界面
 */
@EventSubscriber(value = "im_group_notification_count_changed")
@StatTag(value = "IM群入口")
public class MainGroupFragment extends BaseViewPagerFragmentWrapper implements ViewPager.OnPageChangeListener, NotificationListener,
        MenuPopupWindow.OnMenuItemClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Title order matches the fragments array, with the list first and notifications second.
        mTabTitles = new String[]{getResources().getString(R.string.group_list), getResources().getString(R.string.group_notification)};

        // Stays ahead of getUcid, so the account call always runs before ucid is read.
        AccountInitTask.getInstance().getAccount();

        // The long ucid is narrowed to int here.
        ucid = (int) AccountUtils.getUcid();

        // Both pages are created eagerly, so getFragmentByPosition builds one only if a slot is
        // still empty.
        fragments[0] = loadFragment(GroupListFragment.class.getName());
        fragments[1] = loadFragment(GroupNotificationFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = super.onCreateView(inflater, container, savedInstanceState);

        final Bundle arguments = getBundleArguments();
        // Queried synchronously before the start page is chosen; a null result leaves the count at
        // 0.
        final Bundle resultBundle = sendMessageSync("get_unread_group_notification_count", null);
        int unreadNotificationCount = 0;
        if (resultBundle != null) {
            unreadNotificationCount = resultBundle.getInt("count");
        }

        // mViewPager.setCurrentItem(1) runs when there are unread notifications or when the caller passed
        // jump_destination 1. Otherwise the pager is left as created.
        boolean jump = false;
        // The unread count takes priority, and jump_destination is checked only when the count is
        // 0 or less. For example, a count of 3 opens page 1 whatever the arguments say.
        if (unreadNotificationCount > 0) {
            // 如果未读数大于0，跳转到"通知"
            jump = true;

        } else if (arguments != null && arguments.getInt("jump_destination") == 1) {
            // 其它地方传递到MainGroupFragment的跳转标记
            jump = true;
        }

        if (jump) {
            mViewPager.setCurrentItem(1);
        }

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Records the display for the position in mViewPager.getCurrentItem() before super runs.
        recordPageDisplay(mViewPager.getCurrentItem());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void createViewPager(LinearLayout contentView) {
        super.createViewPager(contentView);
        // Registered after super builds mViewPager, so onPageSelected drives the header, the stats
        // and the bypass flag.
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Cleared on start and resume and set on stop and destroy-view; onMenuItemClick acts only
        // while it is false.
        hidden = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When mViewPager.getCurrentItem() is 1, this and onPause set bypassGroupNotification as a pair, matching
        // onPageSelected, which sets it true for position 1 and false for position 0.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            ChatController.getInstance(mApp).bypassGroupNotification = true;
        }
        hidden = false;
    }

    @Override
    public void onPause() {
        // Cleared before super.onPause, and only when mViewPager.getCurrentItem() is 1.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            ChatController.getInstance(mApp).bypassGroupNotification = false;
        }
        super.onPause();
    }

    @Override
    public Class getHostActivity() {
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onStop() {
        super.onStop();
        hidden = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hidden = true;
    }

    @Override
    public void onDestroy() {
        // The unread count is reset and the update notification sent only when mViewPager.getCurrentItem() is 1
        // at destroy time. Both calls happen before super.onDestroy.
        if (mViewPager != null && mViewPager.getCurrentItem() == 1) {
            // 在Group tab退出的时候重置未读通知数
            sendMessageSync("reset_unread_group_notification_count", null);

            // 发出未读通知数更新的通知
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_notification_unread_count_updated"));
        }
        super.onDestroy();
    }

    @Override
    public BaseFragment getFragmentByPosition(int position) {
        // Valid positions are 0 and 1. A slot is filled from loadFragment only when it is empty,
        // so later calls return the same page.
        if (fragments[position] == null) {
            switch (position) {
                case 0:
                    fragments[position] = loadFragment(GroupListFragment.class.getName());
                    setBundleArguments(getBundleArguments());
                    break;
                case 1:
                    fragments[position] = loadFragment(GroupNotificationFragment.class.getName());
                    setBundleArguments(getBundleArguments());
                    break;
            }
        }
        return fragments[position];
    }

    @Override
    public void initSearchView(View contentView) {

    }

    @Override
    public void createHeaderView(LinearLayout contentView) {
        super.createHeaderView(contentView);
        // Starts in the page 0 state: the group title with the add icon visible.
        mHeaderBar.setTitleText(getResources().getString(R.string.group));
        mHeaderBar.setOptionIconRightResource(R.drawable.ng_toolbar_add_icon);
        mHeaderBar.setOptionIconRightVisible(true);
    }

    /**
     * Names the page's fragment for stats and records its display, and positions other than 0 and
     * 1 record nothing. The cast relies on each page being a BaseFragmentWrapper.
     */
    private void recordPageDisplay(int position) {
        switch (position) {
            case 0: {
                BaseFragmentWrapper fragment = (BaseFragmentWrapper) getFragmentByPosition(0);
                fragment.setFragmentName("IM群列表");
                BehaviorStat.getInstance().recordFragmentDisplay(fragment);
                break;
            }
            case 1: {
                BaseFragmentWrapper fragment = (BaseFragmentWrapper) getFragmentByPosition(1);
                fragment.setFragmentName("IM群通知");
                BehaviorStat.getInstance().recordFragmentDisplay(fragment);
                break;
            }
        }
    }

    @Override
    public void onHeaderRightBtnClick() {
        int position = getCurrentViewPageItem();
        if (position == 0) { //群列表
            //显示找群、创建群菜单
            if (headerMenu == null) {
                // The menu is built once and reused on later taps.
                headerMenu = new MenuPopupWindow(getActivity());
                // Item id 1 is find and id 0 is create, matching the cases in onMenuItemClick.
                headerMenu.addItem(1, getString(R.string.find_game_group), R.drawable.more_icon_im_search_group);
                headerMenu.addItem(0, getString(R.string.group_create), R.drawable.more_icon_im_create_group);
                headerMenu.listener = this;
            }
            // The menu drops below the header bar, and each opening is counted as a stat.
            headerMenu.showAsDropDown(getHeaderbar(), 0, 0);
            StatAggregator.getInstance().incrementCount("btn_plus`imq``");
        } else if (position == 1) { //群通知

            Context context = getContext();
            // Without a context, no dialog is shown.
            if (context != null) {
                // The dialog is built only once, but a new confirm callback is attached on every
                // tap.
                if (clearDialog == null) {
                    clearDialog = new MessageBoxDialog(context, true);
                    clearDialog.setTitleText(getString(R.string.clear_group_notification_title));
                    clearDialog.setMessageHtml(getEnvironment().getContext().getString(R.string.delete_group_notification_tip_content));
                    clearDialog.setNegativeText(getEnvironment().getContext().getString(R.string.clear_group_notification));
                }
                clearDialog.callback = new DeleteGroupConfirmListener(this);
                clearDialog.showWithOptions(true, false);

            }

        }
    }

    /**
     * Created on the first header tap on page 0.
     */
    private MenuPopupWindow headerMenu;

    /** A page of the pager, in this page's environment and with its arguments. */
    private BaseFragment loadFragment(String className) {
        try {
            // Needs an accessible no-arg constructor, and any failure is rethrown as an
            // IllegalStateException carrying the class name.
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            // Each page shares this fragment's environment and arguments.
            fragment.setEnvironment(getEnvironment());
            fragment.setBundleArguments(getBundleArguments());
            return fragment;
        } catch (Exception e) {
            throw new IllegalStateException(className, e);
        }
    }

    @Override
    public final void onMenuItemClick(MenuPopupWindow.MenuItem item) {
        // Menu clicks are ignored while hidden is true, that is between onStop or onDestroyView
        // and the next onStart or onResume.
        if (!hidden) {
            switch (item.id) {
                case 0:
                    // Uses the same creation message and is_pull_up flag as the recommend list's
                    // create button, but without the stat action strings.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_pull_up", false);
                    sendMessage("im_group_check_qualification_and_navigate_to_create_group", bundle);
                    StatAggregator.getInstance().incrementCount("btn_gotocreategrp`imq_gd``");
                    break;

                case 1:
                    startFragment(SearchGroupFragment.class.getName(), null);
                    StatAggregator.getInstance().incrementCount("pg_searchgrp`imq_gd``");
                    break;

                default:
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recorded on every selection, before the header and flags change.
        recordPageDisplay(position);
        switch (position) {
            case 0:
                mHeaderBar.setTitleText(getResources().getString(R.string.group));
                getHeaderbar().setOptionIconRightResource(R.drawable.ng_toolbar_add_icon);
                mHeaderBar.setOptionIconRightVisible(true);

                // 允许产生群红点通知
                ChatController.getInstance(mApp).bypassGroupNotification = false;
                // Each tab selection also counts a stat.
                StatAggregator.getInstance().incrementCount("tab_imgrp`qlb``");
                break;
            case 1:
                // On page 1 the clear icon shows only when the last reported list size is above 0,
                // so a size of 0 hides it.
                if (notificationListSize > 0) {
                    mHeaderBar.setTitleText(getResources().getString(R.string.group));
                    mHeaderBar.setOptionIconRightResource(R.drawable.ng_toolbar_del_icon);
                    mHeaderBar.setOptionIconRightVisible(true);
                } else {
                    mHeaderBar.setOptionIconRightVisible(false);
                }

                // 选中了群通知tab, 重置下未读数
                sendMessageSync("reset_unread_group_notification_count", null);

                // 不允许产生群通知红点
                ChatController.getInstance(mApp).bypassGroupNotification = true;
                StatAggregator.getInstance().incrementCount("tab_imgrp`qtz``");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNotify(Notification2 notification) {
        // Only notifications that carry a bundle are handled, and a missing list-size key reads as
        // 0.
        if (notification != null) {
            final Bundle bundle = notification.bundle;
            if (bundle != null) {
                notificationListSize = bundle.getInt("param_bundle_notification_list_size");
                // The header is updated only while page 1 is showing. On page 0 the add icon
                // stays, and onPageSelected applies the stored size once page 1 is chosen.
                if (getCurrentViewPageItem() == 1) {
                    if (notificationListSize == 0) {
                        mHeaderBar.setOptionIconRightVisible(false);
                    } else {
                        mHeaderBar.setTitleText(getResources().getString(R.string.group));
                        mHeaderBar.setOptionIconRightResource(R.drawable.ng_toolbar_del_icon);
                        mHeaderBar.setOptionIconRightVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Set in onCreate from the account.
     */
    int ucid;
    /**
     * Holds the last list size from onNotify and starts at 0, so page 1 shows no clear icon until
     * a positive size arrives.
     */
    private int notificationListSize;
    /**
     * The runtime array type is BaseFragmentWrapper, so every stored page must be one, which
     * recordPageDisplay's cast relies on.
     */
    private BaseFragment[] fragments = new BaseFragmentWrapper[2];
    private boolean hidden = false;
    /**
     * Created lazily by onHeaderRightBtnClick and then reused.
     */
    private MessageBoxDialog clearDialog;
}
