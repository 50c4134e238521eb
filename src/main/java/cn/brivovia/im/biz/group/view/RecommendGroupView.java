/*
 * Shows a game's recommended chat groups in a list and handles taps on group logos, join buttons
 * and the create-group entry. loadRecommendGroups shows the loading panel and sends a forced
 * RecommendGameGroupRequest, whose result flows through RecommendListCallback to
 * GroupListCallback, which fills groupList and the scroll adapter. Each tap action checks the
 * account login first and shows a login prompt instead when logged out. Scroll position reports
 * from the adapter switch the sliding drawer's touch mode, and the chosen position is replayed by
 * applyPendingDrawerState once a drawer is attached.
 */
package cn.brivovia.im.biz.group.view;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.biz.group.adapter.RecommendGroupScrollAdapter;
import cn.brivovia.im.biz.group.fragment.GroupInfoSimpleFragment;
import cn.brivovia.im.biz.group.fragment.GroupJoinVerificationFragment;
import cn.brivovia.im.biz.group.model.RecommendGameGroupRequest;
import cn.brivovia.im.biz.group.pojo.RecommendGameGroupInfo;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.library.util.UiUtils;

import java.util.List;

import jiuyou.lt.R;

/**
 * Description 游戏推荐群
 *
 */
public final class RecommendGroupView extends LinearLayout
        implements View.OnClickListener, View.OnTouchListener,
        RecommendGroupScrollAdapter.OnScrollPositionListener, WebPageHost, SlidingDrawer.DrawerContent {

    /**
     * 推荐群列表
     */
    List<RecommendGameGroupInfo> groupList;
    /**
     * 推荐群列表项
     */
    ListView listView;
    private Navigator frameworkContext;
    private SlidingDrawer drawer;
    /**
     * Last position passed to updateDrawer, kept so that a drawer attached later can receive it.
     */
    private int drawerPosition;
    private View headerView;
    /**
     * Time in milliseconds of the previous join tap, read by the join debounce; it starts at 0.
     */
    private long lastClickTime;
    private String title;
    /**
     * 关联的游戏id
     */
    private int gameId;
    /**
     * 关联的游戏名
     */
    private String gameName;
    /**
     * 关联的游戏页索引
     */
    private int pageIndex;
    /**
     * 用于设置加载中面板的可见性
     */
    View loadingView;
    /**
     * Read by GroupListCallback to swap in new groups and by onTouch to forward touch events.
     */
    RecommendGroupScrollAdapter adapter;
    /**
     * True after updateDrawer runs with a drawer attached and a position from 0 to 5; returned by
     * isDrawerOpened.
     */
    private boolean drawerOpen;
    public boolean isExpanded;
    private Application application;
    private Fragment parentFragment;
    /**
     * 当前页面url
     */
    private String url;
    private String currentUrl;

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_logo:// 点击logo区域弹出群信息页面
                if (!isLoggedIn()) {
                    this.showLoginPrompt();
                    return;
                }
                // The clicked view's tag is a TextView whose own tag holds the
                // RecommendGameGroupInfo for that row.
                RecommendGameGroupInfo groupInfo = (RecommendGameGroupInfo) ((TextView) v.getTag()).getTag();
                StatAggregator.getInstance().addStatWithExtra("pg_imgrpidx", "zq_wjqz-wjq", "" + this.gameId);
                Bundle bundle = new Bundle();
                bundle.putLong("groupId", groupInfo.id);
                bundle.putInt("type", 1);
                bundle.putLong("guildId", 0);

                Framework.getInstance().getNavigator().openDialog(GroupInfoSimpleFragment.class.getName(), bundle);
                break;

            case R.id.btn_group_join:// 点击加入群
                // 防抖
                long now = System.currentTimeMillis();
                // span is the time since the previous join tap, and lastClickTime is updated
                // before the check, so every tap, including dropped ones, restarts the window.
                // Example: taps at 10000 and 12000 give span 2000, so the second is dropped; a tap
                // at 16000 then gives span 4000 and proceeds. The first tap sees lastClickTime 0,
                // so its span is large and it proceeds.
                long span = now - this.lastClickTime;
                this.lastClickTime = now;
                // lastClickTime was just set to now, so the second test only returns when the
                // clock reads 0 or less.
                if (span <= 3000L || this.lastClickTime <= 0) {
                    return;
                }

                if (isLoggedIn()) {
                    groupInfo = (RecommendGameGroupInfo) ((TextView) v.getTag()).getTag();
                    StatAggregator.getInstance().addStatWithExtra("btn_joingrp", "zq_wjqz-wjq", "" + this.gameId);
                    // joinPermission 1 opens the verification dialog, 2 applies to join once IM
                    // login is ensured, and any other value records the stat and does nothing
                    // more.
                    if (groupInfo.joinPermission == 1) {
                        Bundle here = new Bundle();
                        here.putLong("groupId", groupInfo.id);
                        here.putInt("type", 1);
                        Framework.getInstance().getNavigator().openDialog(GroupJoinVerificationFragment.class.getName(), here);
                        break;
                    } else if (groupInfo.joinPermission == 2) {
                        // ensureLoggedIn receives a JoinGroupRunnable that sends the join request
                        // for this row's group id.
                        ChatController.getInstance(BrivoViaClientApplication.getInstance()).ensureLoggedIn(new JoinGroupRunnable(this, groupInfo), null);
                    }
                } else
                    this.showLoginPrompt();
                break;

            case R.id.tv_create:// 点击创建群
                if (this.isLoggedIn()) {
                    StatAggregator.getInstance().addStatWithExtra("btn_gotocreategrp", "zq_wjqz-wjq", "" + this.gameId);
                    Bundle extra = new Bundle();
                    extra.putBoolean("is_pull_up", false);
                    // The create-group message is sent only when a game is bound, meaning gameId
                    // is not -1 and gameName is set; otherwise the tap only records the stat.
                    if (this.gameId != -1 && this.gameName != null) {
                        extra.putInt("game_id", this.gameId);
                        extra.putString("game_name", this.gameName);
                        Framework.getInstance().getNavigator().sendMessage("im_group_check_qualification_and_navigate_to_create_group", extra);
                        break;
                    }
                } else
                    this.showLoginPrompt();
                break;

            default:
                break;
        }
    }

    /**
     * 显示登录
     */
    private void showLoginPrompt() {
        // The parameters carry this entry point's stat tag, and the login result goes to
        // LoginResultCallback, which holds this view.
        AccountManager accountService = AccountManager.getInstance();
        LoginParams lp = new LoginParams(1);
        lp.title = BrivoViaClientApplication.getInstance().getString(R.string.login);
        lp.token = "";
        lp.password = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = "wjqdltc";
        lp.statInfo = statInfo;
        LoginResultCallback loginCallback = new LoginResultCallback(this, lp);
        accountService.login(loginCallback);
    }

    /**
     * 是否登录帐号
     *
     * @return
     */
    private static boolean isLoggedIn() {
        // The getAccount result is discarded; the login state itself is read from AccountUtils.
        AccountInitTask.getInstance().getAccount();
        return AccountUtils.isLoggedIn();
    }

    /**
     * 加载游戏的推荐群信息
     *
     * @param gameId   游戏id
     * @param gameName 游戏名称
     */
    public final void loadRecommendGroups(int gameId, String gameName) {
        // The panel stays visible until GroupListCallback hides it on either success or error.
        UiUtils.setLoadingVisible(this.loadingView, true);
        this.gameId = gameId;
        this.gameName = gameName;
        this.pageIndex = 1;

        // RecommendListCallback forwards the response Bundle, or null on error, to this
        // GroupListCallback.
        GroupListCallback presenterCallback = new GroupListCallback(this);
        (new RecommendGameGroupRequest(gameId, 1)).setForceRequest(true)
                .requestWithObjectCallback(
                        new RecommendListCallback(this, presenterCallback));
    }

    @Override
    public final void reloadPage() {

    }

    @Override
    public final String getTitle() {
        return this.title;
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    @Override
    public final String getCurrentUrl() {
        return this.currentUrl;
    }

    @Override
    public final void bindTabFragment(BaseTabFragment fragment) {
        this.parentFragment = fragment;
    }

    @Override
    public final void scrollToTop() {
        // A zero delay still defers ScrollToTopRunnable to the list's message queue instead of
        // scrolling inside this call.
        this.listView.postDelayed(new ScrollToTopRunnable(this), 0L);
    }

    @Override
    public final boolean canScrollToTop() {
        return UiUtils.isScrolledPastThreshold(this);
    }

    @Override
    public final void setDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void applyPendingDrawerState() {
        // Replays the last stored position once setDrawer has supplied a drawer.
        this.updateDrawer(this.drawerPosition);
    }

    /**
     * Positions above 5 set touch mode 0 and mark the drawer closed. 0 to 5 set touch mode 2 and
     * mark it open. The position is stored so applyPendingDrawerState can apply it again after setDrawer.
     */
    private void updateDrawer(int position) {
        this.drawerPosition = position;
        // Without a drawer only the position is stored, and drawerOpen keeps its previous value.
        if (this.drawer != null) {
            if (position > 5) {
                this.drawer.setTouchMode(0);
                this.drawerOpen = false;
            } else {
                this.drawer.setTouchMode(2);
                this.drawerOpen = true;
            }
        }

    }

    @Override
    public final boolean isDrawerOpened() {
        return this.drawerOpen;
    }

    @Override
    public final void onPositionChanged(int index) {
        boolean allowOpen;
        // Only when the header sits flush at the top and index is 0 does the drawer get position
        // 0, which sets touch mode 2 and marks it open; any other state uses 6, which is above 5
        // and sets touch mode 0.
        if (this.headerView.getTop() == 0 && index == 0) {
            allowOpen = true;
        } else {
            allowOpen = false;
        }

        if (allowOpen) {
            this.updateDrawer(0);
        } else {
            this.updateDrawer(6);
        }

    }

    public static void doNothing() {
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Touches go to the adapter first; returning false leaves the event unconsumed so normal
        // handling continues.
        this.adapter.onTouch(v, event);
        return false;
    }

    protected RecommendGroupView() {
        super(null);
    }
}
