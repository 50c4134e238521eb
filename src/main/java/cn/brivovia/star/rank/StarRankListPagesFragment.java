/*
 * Builds the star rank home screen: a collapsing top area with a banner slider, a top-article
 * slider, a rotating broadcast line and a user-club panel, above a tab bar whose pages are rank
 * lists or event pages. onCreate builds the tab list, either from a dynamic config string filtered
 * by extension or from four fixed rank tabs, and onCreateView wires the views, presenters and
 * listeners. One combined data request fills the top panels in onRequestFinished. A single
 * FlowerDisplayPresenter is shared with the child pages, which getFragmentByPosition builds on
 * demand and caches by position. onDestroy stops timers and animations and releases those
 * children.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseViewPagerFragmentWrapper;
import cn.brivovia.gamemanager.BrivoviaBizActivity;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.ui.BaseFragment;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.share.controller.NGShareParam;
import cn.brivovia.star.club.model.StarClubModel;
import cn.brivovia.star.club.model.pojo.StarClubCombineInfoEx;
import cn.brivovia.star.club.top.ArticleItemClickListener;
import cn.brivovia.star.club.top.BannerAdapter;
import cn.brivovia.star.club.top.BannerItemClickListener;
import cn.brivovia.star.club.top.BannerPanel;
import cn.brivovia.star.club.top.FloatingButton;
import cn.brivovia.star.club.top.TopArticleAdapter;
import cn.brivovia.star.club.top.TopArticlePanel;
import cn.brivovia.star.club.top.TopBroadcastSwitcher;
import cn.brivovia.star.club.top.UserCenterController;
import cn.brivovia.star.model.pojo.TopArticleInfo;
import cn.brivovia.star.model.pojo.TopBannerInfo;
import cn.brivovia.star.model.pojo.TopBroadcastingInfo;
import cn.brivovia.star.rank.cache.RankCache;
import cn.brivovia.star.rank.model.StarRankModel;
import cn.brivovia.star.rank.model.pojo.StarRankTabInfo;
import cn.brivovia.star.rank.presenter.FlowerDisplayPresenter;
import cn.brivovia.star.rank.widget.SliderBannerView;
import cn.brivovia.star.util.StarRouter;
import cn.brivovia.star.util.StatReporter;
import cn.brivovia.star.widget.PanelHeaderView;

import com.alibaba.fastjson.JSON;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jiuyou.lt.R;

/**
 * onNotify passes each notification it receives to the user-center controller, once that
 * controller exists.
 */
@EventSubscriber(value = {"base_biz_account_status_change",
        "sns_relationship_follow_user_state_change",
        "forum_star_count_changed"}
)
@StatTag(value = "明星联盟首页")
public class StarRankListPagesFragment extends BaseViewPagerFragmentWrapper implements NotificationListener, RequestManager.RequestFinishListener, OnBrowserActionListener {

    // Tab descriptors in display order; a tab's index here is its pager position and its tab-bar
    // position.
    List<StarRankTabInfo> tabInfos;
    // Position of the selected tab, updated in onTabSelected and read by reportTabStat.
    int currentTab;
    // Position requested through the "tab" argument, applied in onViewCreated and then set to -1.
    private int pendingTab;

    //明星联盟个人中心入口
    private UserCenterController userClubPresenter;
    //明星top banner
    private BannerPanel topBannerPresenter;
    //明星文章列表
    private TopArticlePanel topArticlePresenter;
    //明星广播
    private TopBroadcastSwitcher broadcastPresenter;
    // Floating star shown by showFloatingButtonIfDocked and hidden by hideFloatingButton.
    FloatingButton backgroundPresenter;
    // One flower presenter for the whole screen, handed to each rank and event page in
    // getFragmentByPosition.
    FlowerDisplayPresenter presenter;

    // Also stored in the base class's mViewPager, so both names point to the same pager.
    protected CustomViewPager viewPager;
    private NGStateView stateView;
    private PtrFrameLayout refreshLayout;

    // Carries the delayed entrance animation; onDestroy removes everything posted to it.
    private Handler handler = new Handler();
    // Receives the full-opacity and partial-opacity reports from updateHeaderAlpha.
    private StarRankListFragment.ListActionListener listener = new RankPagesListener(this);
    // Child pages keyed by tab position, so a position is built only once; onDestroy walks these
    // values to release them.
    Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();
    View wholeTopBanner;

    private PanelHeaderView rankHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        tabInfos = new ArrayList<>();
        // If parsing yields null or an empty list, the four fixed tabs in the else branch are used
        // instead.
        String tabsConfig = DynamicConfigCenter.getInstance().getString("sectionInfo_for_starRank");
        List<StarRankTabInfo> infos = JSON.parseArray(tabsConfig, StarRankTabInfo.class);
        if (infos != null && infos.size() > 0) {
            for (StarRankTabInfo info : infos) {
                if (info == null) {
                    continue;
                }
                int extension = info.getExtension();
                // Only extension 0 (rank list) and 1 (event page) are kept, because
                // getFragmentByPosition builds only these two kinds; other values would give a
                // null page.
                if (extension == 0 || extension == 1) {
                    tabInfos.add(info);
                }
            }
        } else {
            // These ids are the ones reportTabStat maps to page names: 1-4 instant, 2-2 week, 2-3
            // month, 2-6 total.
            StarRankTabInfo instantaneityTabInfo = new StarRankTabInfo("1-4", 1, 4, 0, mApp.getResources().getString(R.string.star_rank_instantaneity), mApp.getResources().getString(R.string.star_rank_title_instantaneity), 0);
            StarRankTabInfo rankWeekTabInfo = new StarRankTabInfo("2-2", 2, 2, 0, mApp.getResources().getString(R.string.star_rank_week), mApp.getResources().getString(R.string.star_rank_title_week), 1);
            StarRankTabInfo rankMonthTabInfo = new StarRankTabInfo("2-3", 2, 3, 0, mApp.getResources().getString(R.string.star_rank_month), mApp.getResources().getString(R.string.star_rank_title_month), 1);
            StarRankTabInfo rankAllTabInfo = new StarRankTabInfo("2-6", 2, 6, 0, mApp.getResources().getString(R.string.star_rank_all), mApp.getResources().getString(R.string.star_rank_title_all), 1);
            tabInfos.add(instantaneityTabInfo);
            tabInfos.add(rankWeekTabInfo);
            tabInfos.add(rankMonthTabInfo);
            tabInfos.add(rankAllTabInfo);
        }
        currentTab = 0;
        pendingTab = 0;
        Bundle args = getBundleArguments();
        if (args != null) {
            // findTabPosition gives 0 for a missing or unknown id, so pendingTab is a valid index
            // here, never -1.
            pendingTab = findTabPosition(args.getString("tab"));
        }
        // Title i belongs to tab i, matching tabInfos order.
        mTabTitles = new String[tabInfos.size()];
        for (int i = 0; i < tabInfos.size(); i++) {
            mTabTitles[i] = tabInfos.get(i).getName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only while mRootView is null; a later onCreateView
        // returns the same view, detached from its old parent below.
        if (mRootView == null) {
            // Reported once per inflation, not on each view reuse.
            StatReporter.reportAll("btn_ranktype", "mxbd_all", null, null);
            mRootView = getActivity().getLayoutInflater().inflate(R.layout.star_rank_list_pages_fragment, container, false);

            mHeaderBar = (SubToolBar) mRootView.findViewById(R.id.header_bar);

            mTab = (TabLayout) mRootView.findViewById(R.id.tab_layout);

            wholeTopBanner = mRootView.findViewById(R.id.whole_top_banner);

            //banner start
            BannerPanel.BannerHeader bannerHeader = new BannerPanel.BannerHeader();
            bannerHeader.bannerView = (SliderBannerView) mRootView.findViewById(R.id.image_text_top_banner);
            topBannerPresenter = new BannerPanel(getActivity(), bannerHeader);
            //banner end

            //article start
            TopArticlePanel.ArticleHeader articleHeader = new TopArticlePanel.ArticleHeader();
            articleHeader.view = mRootView.findViewById(R.id.lv_article_top_ccontainer);
            articleHeader.header = (PanelHeaderView) articleHeader.view.findViewById(R.id.panel_article_header);
            articleHeader.header.setTitle(BrivoViaClientApplication.getInstance().getString(R.string.star_rank_title_top_article0));
            articleHeader.header.rightTextView.setText(BrivoViaClientApplication.getInstance().getString(R.string.star_rank_title_top_article));
            articleHeader.slider = (SliderBannerView) articleHeader.view.findViewById(R.id.star_rank_image_text_banner);
            topArticlePresenter = new TopArticlePanel(getActivity(), articleHeader);
            //article end

            //broadcast start
            TopBroadcastSwitcher.BroadcastViews broadcastView = new TopBroadcastSwitcher.BroadcastViews();
            broadcastView.root = mRootView.findViewById(R.id.lv_service_area);
            broadcastView.switcher = (TextSwitcher) broadcastView.root.findViewById(R.id.star_rank_text_switcher);
            broadcastView.icon = (NGImageView) broadcastView.root.findViewById(R.id.star_rank_service_area_icon);
            broadcastView.logo = (NGImageView) broadcastView.root.findViewById(R.id.iv_service_area_go);
            broadcastPresenter = new TopBroadcastSwitcher(getActivity(), broadcastView);
            //broadcast end

            //user center start
            UserCenterController.UserCenterViews userCenterViews = new UserCenterController.UserCenterViews();
            View userPanel = mRootView.findViewById(R.id.user_club_info_panel);
            userCenterViews.avatarView = (NGImageView) userPanel.findViewById(R.id.nim_user_logo);
            userCenterViews.nameView = (TextView) userPanel.findViewById(R.id.tx_user_name);
            userCenterViews.followIcon = (NGImageView) userPanel.findViewById(R.id.nim_user_identity);
            userCenterViews.logoView = (NGImageView) userPanel.findViewById(R.id.im_user_enter);
            userCenterViews.titleView = (TextView) userPanel.findViewById(R.id.tx_user_title);
            userCenterViews.messageBadge = (NGImageView) userPanel.findViewById(R.id.im_user_center_icon_notification_point);

            userClubPresenter = new UserCenterController(this, userCenterViews);
            //user center end

            rankHeader = (PanelHeaderView) mRootView.findViewById(R.id.panel_rank_header);
            rankHeader.setTitle(mApp.getResources().getString(R.string.star_rank_title_top_rank));
            rankHeader.rightLayout.setVisibility(View.GONE);

            // With paging off and no smooth scroll, pages change only through the tab bar, with no
            // swipe or slide animation.
            mViewPager = viewPager = (CustomViewPager) mRootView.findViewById(R.id.viewpager);
            viewPager.setPagingEnabled(false);
            viewPager.smoothScroll = false;
            viewPager.setAdapter(new StarRankPagerAdapter(StarRankListPagesFragment.this, getChildFragmentManager()));

            //background start
            FloatingButton.FloatingViews views = new FloatingButton.FloatingViews();
            views.container = (RelativeLayout) mRootView.findViewById(R.id.lv_background_img_star);
            views.icon = (ImageView) mRootView.findViewById(R.id.img_star);

            backgroundPresenter = new FloatingButton(getActivity(), views);
            //background end

            presenter = new FlowerDisplayPresenter();
            // Loading callbacks from the flower presenter come back to this fragment through this
            // listener.
            presenter.loadingListener = new PagesPresenterListener(this);
            // The flower presenter receives purchase and gift notifications directly, until
            // onDestroy. It is shared with every rank and event page built later.
            Framework.getInstance().getNavigator().registerNotification("notify_buy_flower_success", presenter);
            Framework.getInstance().getNavigator().registerNotification("notify_handsel_flower_success", presenter);

            if (mTab != null) {
                // The forwarding listener is given this fragment, whose onTabSelected does the
                // per-tab work.
                mTab.setupWithViewPager(viewPager);
                mTab.tabSelectedListener = new ForwardingTabListener(this);
            }
            initTabSelection();

            stateView = (NGStateView) mRootView.findViewById(R.id.stateview_str_rank);
            refreshLayout = (PtrFrameLayout) mRootView.findViewById(R.id.prtframelayout);
            // Pull-to-refresh is one layout for the whole screen; rank pages also get it in
            // getFragmentByPosition.
            refreshLayout.setPtrHandler(new StarRankRefreshHandler(this));


            if (mHeaderBar != null) {
                mHeaderBar.setMoreButtonVisible(true);
                mHeaderBar.listener = new StarRankHeaderListener(this);

                mHeaderBar.setMoreButtonVisible(true);

                // Starts the header transparent; since 0 is not 1, this also reports position 1 to
                // the list listener.
                updateHeaderAlpha(0);
                AppBarLayout appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.appbar_layout);
                // The offset listener is given this fragment, so collapsing the app bar can drive
                // the header and floating star.
                appBarLayout.addOnOffsetChangedListener(new StarRankOffsetListener(this));
            }

            // Forces a refresh of the combined data; this fragment is the finish listener, so the
            // result arrives in onRequestFinished.
            loadUserClubInfo(true);

        } else {
            // A view can have only one parent, so the reused root must leave its old container
            // before it is returned and attached again.
            ViewGroup vg = (ViewGroup) mRootView.getParent();
            if (vg != null) {
                vg.removeView(mRootView);
            }
        }
        return mRootView;
    }

    // Acts only when the flower presenter reports full; the animator runs 300 ms later on the
    // handler, which onDestroy clears.
    final void scheduleRefresh() {
        if (presenter != null && presenter.isFlowerFull()) {
            handler.postDelayed(new StarRankEntranceAnimator(this), 300L);
        }
    }

    private void loadUserClubInfo(boolean isRefresh) {
        // The isRefresh flag goes to the model unchanged; panel data reach onRequestFinished and
        // user data go straight to the user-center controller.
        StarClubModel.getInstance().loadCombineData(isRefresh, this);
        StarClubModel.getInstance().loadUserClubInfo(userClubPresenter);
    }

    // Shows the floating star once the header bar sits right on top of the tab bar
    void showFloatingButtonIfDocked() {
        if (!backgroundPresenter.isShown()) {
            int[] headerLocation = new int[2];
            mHeaderBar.getLocationOnScreen(headerLocation);
            int[] tabLocation = new int[2];
            mTab.getLocationOnScreen(tabLocation);
            // Compares screen y positions: header at y=50 with height 100 has its bottom at 150,
            // so a tab bar at y=150 counts as docked and shows the star, while one at y=160 does
            // not.
            if (headerLocation[1] + mHeaderBar.getHeight() == tabLocation[1]
                    && !backgroundPresenter.isShown() && backgroundPresenter != null) {
                backgroundPresenter.show();
            }
        }
    }

    // Hides the floating star when the tab bar moves away from the header bar, or when forced with 1
    void hideFloatingButton(int reason) {
        FloatingButton button = backgroundPresenter;
        // A nonzero Integer tag on the container marks the star as shown; null views, a null
        // container, no tag or tag 0 all count as hidden, so nothing is done.
        boolean hidden = button.views == null || button.views.container == null
                || button.views.container.getTag() == null
                || ((Integer) button.views.container.getTag()).intValue() == 0;
        if (!hidden) {
            int[] headerLocation = new int[2];
            mHeaderBar.getLocationOnScreen(headerLocation);
            int[] tabLocation = new int[2];
            mTab.getLocationOnScreen(tabLocation);
            // Hides when a gap opens between header and tab bar, e.g. header bottom 50+100=150 and
            // tab bar at 180, since 150 < 180; reason 1 hides regardless of positions.
            if ((headerLocation[1] + mHeaderBar.getHeight() < tabLocation[1] || reason == 1) && backgroundPresenter != null) {
                FloatingButton target = backgroundPresenter;
                if (target.views.container != null && ((Integer) target.views.container.getTag()).intValue() != 0) {
                    // Running and expand animations stop before the fade starts, so they cannot
                    // fight over the view.
                    target.cancel();
                    target.expandSet.cancel();
                    target.fadeSet.start();
                    // Tag 0 makes later calls treat the star as hidden and skip this block.
                    target.views.container.setTag(Integer.valueOf(0));
                }
            }
        }
    }

    // Unlike scheduleRefresh, this runs the animator at once rather than after 300 ms.
    void playEntranceAnimation() {
        if (presenter != null && presenter.isFlowerFull()) {
            // The current rank tab's header plays the animation at once.
            new StarRankEntranceAnimator(this).run();
        }
    }

    // The header turned fully opaque: the tab bar is docked, so the star may show and play.
    static void scheduleRefresh(StarRankListPagesFragment fragment) {
        // The star is shown first, then the entrance animation is scheduled if flowers are full.
        fragment.showFloatingButtonIfDocked();
        fragment.scheduleRefresh();
    }

    // 1 means the header is not fully opaque any more, which hides the floating star.
    static void onPageChanged(StarRankListPagesFragment fragment, int position) {
        if (fragment.backgroundPresenter != null) {
            fragment.hideFloatingButton(position);
        }
    }

    // No-op until onCreateView has found the state view.
    final void showLoadingView() {
        if (stateView != null) {
            stateView.showState(NGStateView.ViewState.LOADING);
        }
    }

    // Static with the fragment passed in, so listener objects holding the fragment can switch the
    // state view back to content.
    static void onLoadingFinished(StarRankListPagesFragment fragment) {
        if (fragment.stateView != null) {
            fragment.stateView.showState(NGStateView.ViewState.CONTENT);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderBar.setTitleText(mApp.getString(R.string.star_rank_title_top_rank));
        mHeaderBar.imRefer = "sy_pj";

        // The requested tab is selected only after the view exists and only if it is in range;
        // with the fallback tabs, argument "2-3" gives index 2 and selects the month tab.
        if ((pendingTab != -1) && (currentTab != pendingTab)) {    //如果处于启动固定tab的状态,且当前tab不是目标tab,则切换到目标tab
            if (pendingTab <= tabInfos.size() - 1) {
                mTab.getTabAt(pendingTab).select();
            }
        }
        // Reports the tab that ends up selected, then -1 stops later view creations from selecting
        // the requested tab again.
        reportTabStat();
        pendingTab = -1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // User club info is requested only for a logged-in account; otherwise the panel keeps what
        // it has.
        if (AccountInitTask.getInstance().getAccount().isLogined()) {
            userClubPresenter.requestUserClubInfo();
        }
    }

    @Override
    public BaseFragment getFragmentByPosition(int position) {
        // Positions past the tab count give null instead of an index error.
        if (position >= tabInfos.size()) {
            return null;
        }

        StarRankTabInfo tabInfo = tabInfos.get(position);
        BaseFragment targetFragment = fragments.get(position);

        // A cached page is returned as it is, so the setup below runs once per position.
        if (tabInfo == null
                || targetFragment != null) {
            return targetFragment;
        }

        switch (tabInfo.getExtension()) {
            // Event page: gets its link in the "url" argument, the tab id as event id and the
            // shared flower presenter.
            case 1:
                targetFragment = loadFragment(HotEventFragment.class.getName());

                Bundle args = new Bundle();
                args.putString("url", tabInfo.getLinkUrl());
                targetFragment.setBundleArguments(args);

                HotEventFragment hotEventFragment = (HotEventFragment) targetFragment;
                hotEventFragment.eventId = tabInfo.getId();
                hotEventFragment.presenter = presenter;

                // The presenter is attached to this page only while its flower panel is not ready.
                if (!hotEventFragment.flowerPanelReady) {
                    TextUtils.isEmpty(hotEventFragment.eventId);
                    hotEventFragment.presenter.attachView(hotEventFragment, hotEventFragment);
                }
                fragments.put(position, targetFragment);
                break;

            case 0:
                // Rank page: its model gets this tab and a RankCache keyed by the tab id, plus the
                // shared presenter and refresh layout.
                targetFragment = loadFragment(StarRankListFragment.class.getName());
                StarRankListFragment star = (StarRankListFragment) targetFragment;
                StarRankModel rankModel = star.rankModel;
                rankModel.tabInfo = tabInfo;
                rankModel.tabController = new RankCache(rankModel.tabInfo.getId());
                star.presenter = presenter;
                star.refreshLayout = refreshLayout;
                // When pendingBind is set, it is cleared and list, header and content are set up
                // now that model and presenter are filled in.
                if (star.pendingBind) {
                    star.pendingBind = false;
                    star.setupList();
                    star.setupHeader();
                    star.showContent();
                }
                fragments.put(position, targetFragment);
                break;
        }
        // An extension other than 0 or 1 matches no case and returns null without caching.
        return targetFragment;
    }

    @Override
    public void initSearchView(View mViewHolder) {
        // 明星联盟不需要搜索栏

    }

    @Override
    public Class getHostActivity() {
        // Pages opened from this fragment are hosted by this activity.
        return BrivoviaBizActivity.class;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // Selecting a different tab collapses the app bar with animation; reselecting the current
        // tab leaves it as it is.
        if (tab.position != currentTab) {
            AppBarLayout appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.appbar_layout);
            appBarLayout.setExpanded(false, true);
        }
        currentTab = tab.position;

        if (refreshLayout != null) {
            // Ends any pull-to-refresh still showing from the previous tab.
            refreshLayout.refreshComplete();
        }

        BehaviorStat.getInstance().addDoWhatStat(String.valueOf(tab.text), new String[0]);
        reportTabStat();
        // If flowers are full, the entrance animation runs again for the new tab after 300 ms.
        scheduleRefresh();
    }

    private void reportTabStat() {
        // Maps the tab id to a page name, e.g. "2-2" gives "pg_week"; an unknown id still reports,
        // with an empty page name.
        StarRankTabInfo tabInfo = currentTab < tabInfos.size() ? tabInfos.get(currentTab) : null;
        if (tabInfo != null) {
            String tabId = tabInfo.getId();
            String page = "";
            if (tabId.equals("1-4")) {
                page = "pg_instant";
            } else if (tabId.equals("2-2")) {
                page = "pg_week";
            } else if (tabId.equals("2-3")) {
                page = "pg_month";
            } else if (tabId.equals("2-6")) {
                page = "pg_total";
            } else if (tabId.equals("1-3-1")) {
                page = "pg_hot";
            } else {
                page = "";
            }
            StatReporter.reportMxbdAll(page, null, null);
        }
    }

    void updateHeaderAlpha(float alpha) {
        // Alpha goes on the header background and title only, so the bar's buttons stay fully
        // visible.
        com.nineoldandroids.view.ViewHelper.setAlpha(mHeaderBar.backgroundLayer, alpha);
        com.nineoldandroids.view.ViewHelper.setAlpha(mHeaderBar.titleView, alpha);
        // Exact comparison: only a fully opaque header calls onRefresh; any other value, 0.99
        // included, reports position 1.
        if (alpha == 1f) {
            listener.onRefresh();
        } else {
            listener.onPositionChanged(1);
        }
    }

    // Returns the index of the first tab with this id; a null or unknown id gives 0, the first
    // tab.
    private int findTabPosition(String targetTabId) {
        if (targetTabId == null) {
            return 0;
        }
        StarRankTabInfo target = null;
        for (StarRankTabInfo candidate : tabInfos) {
            if (targetTabId.equals(candidate.getId())) {
                target = candidate;
                break;
            }
        }
        return target == null ? 0 : tabInfos.indexOf(target);
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The combined result is read from "key_bundle_result"; a missing result or empty data
        // leaves all three panels unchanged.
        StarClubCombineInfoEx infoEx = resultData.getParcelable("key_bundle_result");
        if (infoEx == null || infoEx.getData() == null) {
            return;
        }
        StarClubCombineInfoEx.Data data = infoEx.getData();

        // Each section is handled on its own: an absent section leaves its panel as is, while a
        // present but empty list hides it.
        if (data.topBannerData != null && data.topBannerData.getData() != null) {
            BannerPanel bannerPanel = topBannerPresenter;
            List<TopBannerInfo> bannerList = data.topBannerData.getData().list;
            if (bannerList != null && !bannerList.isEmpty()) {
                bannerPanel.banners = bannerList;
                bannerPanel.holder.bannerView.setVisibility(View.VISIBLE);
                // Each response builds a new adapter and restarts the auto-scroll at a 5 s
                // interval.
                bannerPanel.adapter = new BannerAdapter(bannerPanel.context);
                bannerPanel.adapter.setData(bannerPanel.banners);
                bannerPanel.holder.bannerView.setAdapter(bannerPanel.adapter);
                bannerPanel.holder.bannerView.interval = 5000L;
                bannerPanel.holder.bannerView.startAutoScroll(5000L);
                bannerPanel.adapter.itemClickListener = new BannerItemClickListener(bannerPanel);
            } else {
                bannerPanel.holder.bannerView.setVisibility(View.GONE);
            }
        }
        if (data.topArticleData != null && data.topArticleData.getData() != null) {
            TopArticlePanel articlePanel = topArticlePresenter;
            List<TopArticleInfo> articleList = data.topArticleData.getData().list;
            // Without a holder or slider the article data are dropped and the panel keeps its
            // state.
            if (articlePanel.holder != null && articlePanel.holder.slider != null) {
                articlePanel.articles = articleList;
                if (articlePanel.articles != null && !articlePanel.articles.isEmpty()) {
                    articlePanel.holder.setHeaderVisibility(View.VISIBLE);
                    // Auto-scroll stops before the adapter is replaced and restarts at a 7 s
                    // interval.
                    articlePanel.holder.slider.stopAutoScroll();
                    articlePanel.adapter = new TopArticleAdapter(articlePanel.context);
                    articlePanel.adapter.setData(articlePanel.articles);
                    articlePanel.holder.slider.setAdapter(articlePanel.adapter);
                    articlePanel.holder.slider.interval = 7000L;
                    articlePanel.holder.slider.startAutoScroll(7000L);
                    if (articlePanel.adapter != null) {
                        articlePanel.adapter.itemClickListener = new ArticleItemClickListener(articlePanel);
                    }
                } else {
                    articlePanel.holder.setHeaderVisibility(View.GONE);
                }
            }
        }
        if (data.topBroadcastingData != null && data.topBroadcastingData.getData() != null) {
            TopBroadcastSwitcher switcher = broadcastPresenter;
            List<TopBroadcastingInfo> broadcastList = data.topBroadcastingData.getData().list;
            if (broadcastList != null && !broadcastList.isEmpty()) {
                switcher.messages = broadcastList;
                switcher.views.setVisibility(View.VISIBLE);
                // Shows a message right away, then reposts the ticker; removing it first keeps
                // only one 3 s ticker running after repeated responses.
                switcher.showNext();
                switcher.handler.removeCallbacks(switcher.ticker);
                switcher.handler.postDelayed(switcher.ticker, 3000L);
            } else {
                switcher.views.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int bizErrorCode, String errorMsg) {
    }

    @Override
    public MenuConfig getMenuInfo() {
        MenuConfig menuInfo = super.getMenuInfo();
        // Menu actions come back to this fragment, for example to share().
        menuInfo.actionListener = this;
        return menuInfo;
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Before onCreateView builds the controller, notifications are dropped.
        if (userClubPresenter != null) {
            userClubPresenter.onNotify(notification);
        }
    }

    @Override
    public void share() {
        NGShareParam param = new NGShareParam();
        param.title = getString(R.string.star_rank_share_title);
        // Strips tag-like markup, including tags spanning lines, e.g. "<b>Top</b> stars" becomes
        // "Top stars".
        param.content = getString(R.string.star_rank_share_content).replaceAll("<(.|\n)*?>", "");
        param.shareUrl = StarRouter.getShareUrl();
        param.iconUrl = "http://image.example/2015/12/10/11595252.png";
        doShare(param);
    }


    // Timers, posted callbacks, animations and the flower presenter's notifications are stopped
    // so nothing keeps running after destruction. Each cached child also releases its own registrations.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, the delayed entrance animator
        // included.
        handler.removeCallbacksAndMessages(null);
        if (topArticlePresenter != null) {
            topArticlePresenter.holder.slider.stopAutoScroll();
        }
        if (topBannerPresenter != null) {
            if (topBannerPresenter.holder != null && topBannerPresenter.holder.bannerView != null) {
                topBannerPresenter.holder.bannerView.stopAutoScroll();
            }
        }
        if (broadcastPresenter != null) {
            broadcastPresenter.handler.removeCallbacks(broadcastPresenter.ticker);
        }
        if (backgroundPresenter != null) {
            backgroundPresenter.cancel();
            if (backgroundPresenter.expandSet != null) {
                backgroundPresenter.expandSet.cancel();
            }
            if (backgroundPresenter.fadeSet != null) {
                backgroundPresenter.fadeSet.cancel();
            }
        }
        if (presenter != null) {
            Framework.getInstance().getNavigator().unregisterNotification("notify_buy_flower_success", presenter);
            Framework.getInstance().getNavigator().unregisterNotification("notify_handsel_flower_success", presenter);
        }
        // Only pages built by getFragmentByPosition are here, so pages never opened need no
        // release.
        if (fragments != null) {
            Collection<BaseFragment> fs = fragments.values();
            Iterator<BaseFragment> iterator = fs.iterator();
            while (iterator.hasNext()) {
                BaseFragment f = iterator.next();
                if (f instanceof StarRankListFragment) {
                    StarRankListFragment frag = (StarRankListFragment) f;
                    frag.unregisterRankNotifications();
                }
                if (f instanceof HotEventFragment) {
                    HotEventFragment frag = (HotEventFragment) f;
                    frag.release();
                }

            }
        }
    }

    /** Makes the tab page through this fragment's module, with its navigator. */
    private BaseFragment loadFragment(String className) {
        // The fragment gets this fragment's environment before it is returned, so a caller can use
        // it at once.
        BaseFragment fragment = getModuleEntry().createFragment(className);
        fragment.setEnvironment(getEnvironment());
        return fragment;
    }
}
