/*
 * A native game page fragment that loads one game's data, fills a header with icon, name, size,
 * status and rating, and builds a tabbed pager inside a top sliding drawer. The pager can hold a
 * native detail list, web gift and player tabs, a native strategy tab and a native forum tab.
 * onCreateView wires the views and starts GameInfoRequest, and onRequestFinished builds the
 * header, tabs, share parameters and local download record from the response. onNotify keeps
 * downloadRecord, downloadActive and the follow state in step with framework download, install and
 * subscribe events. Every change goes through refreshDownloadButton to DownloadProgressView, and
 * onClick turns that button's state into download, resume, open, install or subscribe actions.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.Credentials;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.base.pojo.GameForum;
import cn.brivovia.gamemanager.game.base.pojo.GameStatus;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfoCallback;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveNotifier;
import cn.brivovia.gamemanager.game.gamedetail.adapter.GameDetailAdapter;
import cn.brivovia.gamemanager.game.gamedetail.fragment.GameStrategyFragment;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailItem;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailContainerView;
import cn.brivovia.gamemanager.game.gamedetail.view.GameDetailScrollListener;
import cn.brivovia.gamemanager.game.gamedetail.view.NativeGameStrategy;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.pullup.PullUpGameManager;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.biz.group.view.RecommendGroupView;
import cn.brivovia.library.component.browser.BridgeMessage;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.imageloader.ImageOptions;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.ActiveInfoOperation;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.adapter.floataction.FloatingActionRelativeLayout;
import cn.brivovia.library.uilib.adapter.menu.MorePopupMenu;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.library.uilib.adapter.webFragment.BaseWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.uilib.generic.CustomViewPager;
import cn.brivovia.library.uilib.generic.ForwardingTabListener;
import cn.brivovia.library.uilib.generic.NGBorderButton;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;
import cn.brivovia.library.uilib.generic.decoration.SolidColorDrawable;
import cn.brivovia.library.uilib.generic.menudrawer.MenuDrawer;
import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 游戏专区页，Native版本
 */
@StatTag(value = "游戏专区页")
@EventSubscriber({
        "base_biz_download_event_new_download_task",
        "base_biz_package_installed",
        "base_biz_package_start_silent_install",
        "base_biz_package_start_extracting_data_package",
        "base_biz_package_clear_installing_or_extracting_state",
        "base_biz_package_extracting_data_package",
        "base_biz_download_event_prepare",
        "base_biz_download_event_queue",
        "base_biz_download_event_pending",
        "base_biz_download_event_receive_file_length",
        "base_biz_download_event_pause",
        "base_biz_download_event_resume",
        "base_biz_download_event_cancel",
        "base_biz_download_event_complete",
        "base_biz_download_event_retry",
        "base_biz_download_event_error",
        "base_biz_download_event_progress_update",
        "base_biz_delete_download_record_complete",
        "base_biz_package_uninstalled",
        "base_biz_follow_state_change",
        "base_biz_page_switch_tab",
        "base_biz_webview_event_show_slide_show",
        "game_detail_header_event",
        "subscribing_game"})
public class GameDetailNativePage extends BaseWebPageFragment implements
        View.OnClickListener, StringCallback, NotificationListener, RequestManager.RequestFinishListener,
        MenuConfig.MessageAction, MenuConfig.ShareAction, MenuConfig.OpenAction,
        MenuDrawer.OnDrawerStateChangeListener {

    //------------游戏基本数据------------
    private Bundle arguments;
    // Set only by onRequestFinished, so it is null until the first response arrives. The click,
    // subscribe and "subscribing_game" paths read gameDetail.game directly.
    GameDetail gameDetail;
    // Read from the "gameId" argument, so it is 0 when the argument is missing. Stats, the
    // activity request and the strategy tab bundle use this id.
    int gameId;
    // Copied from the loaded game. Types 0 and 1 take the download-state branch in onClick, 2
    // opens an H5 game, and only type 1 builds a download record and reacts to package-installed
    // events.
    private int gameType;
    // Copied from the "statInfo" argument and replaced by an empty StatInfo when absent, so it is
    // non-null once arguments have been read.
    private StatInfo statInfo;
    // JSON array built once in onCreateView. It is handed to the download button and reused as the
    // stat payload when the page is opened with opt "download".
    private Object downloadStatObject;
    // Tab tag from the arguments, applied once after the tabs are built and then set to null so
    // that a later reload keeps the user's current tab.
    private String tabTag;

    // Detail rows from the response, given to the native detail tab's adapter.
    private ArrayList<GameDetailData> detailDataList;
    // Strategy tags from the response. They feed the strategy tab and are attached to
    // "base_biz_page_switch_tab" bundles.
    private ArrayList<GameStrategyTagInfo> strategyTags;

    //------------滑动抽屉布局数据------------
    SlidingDrawer drawer = null;

    int pageIndex = 0;
    private PagerAdapter pagerAdapter;

    // Set when a forum tab is added. broadcastEvent uses it to give the last tab an extra dispatch
    // and goBack.
    public boolean hasForumTab;

    // Filled from outside this file by the activity callback. While it is null, clicks on the
    // activity entrance do nothing.
    ActiveInfo activeInfo;

    //------------悬浮按钮------------
    FloatingActionRelativeLayout forumSlideLayout;
    Button refreshButton;
    // Time of the last forum-button tap, used to ignore taps that come less than 1000 ms after it.
    private long lastForumClickTime;
    private View forumButton;
    private View tabShadow;

    //------------悬浮按钮布局------------
    //关注相关布局
    FrameLayout guideToast;
    NGBorderButton followButton;
    // Starts from InterestedGameManager and is then updated by "base_biz_follow_state_change". It
    // decides whether a follow tap sends subscribe or unsubscribe.
    private boolean isFollowing;
    int guideToastOffset;

    //活动相关布局
    NGImageView activityIcon;
    NGImageView activityEntrance;

    //下载相关布局
    private DownloadProgressView downloadButton;
    // Stays -1 in this code, so H5 launches take the stat-logging branch instead of
    // reportEnterGameClick.
    private int localGameId = -1;
    // "xqy" or "xqy_" plus the incoming a1. onClick reloads it from preferences when it is empty,
    // and copies it to the download button on every click.
    private String fromPage;
    // False until the forum tab is first selected. The refresh button is shown only on later
    // selections of that tab.
    boolean forumTabShown;

    //------------下载数据------------
    private DownloadRecord downloadRecord;
    // True when a stored or newly created download task exists for this game. Install completion
    // and record deletion reset it to false. It is passed to bindDownload.
    private boolean downloadActive = false;
    // Set by a retry event and cleared by most other download events. It is not read in this file.
    private boolean retrying = false;
    // -1 until an extracting-progress event arrives. It is passed to bindDownload with the record.
    private float downloadProgress = -1;

    private Resources resources;

    private String followState = "0";
    // Stat prefix handed to the forum tab view.
    private String forumStatTag = "bksy_all";

    private Animation expandAnimation;
    private Animation collapseAnimation;
    Animation loadingAnimation;
    // One stateless linear interpolator shared by all rotations so each turns at a constant speed.
    final static Interpolator linearInterpolator = new LinearInterpolator();

    // Like subscribeGame but sends "subscribe_game_force". It needs gameDetail.game loaded, and
    // the stat is recorded with the fixed a1 "ymlq".
    void subscribeGameForce() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("game_info", gameDetail.game);
        bundle.putParcelable("statInfo", buildFollowStat());
        sendMessage("subscribe_game_force", bundle);
        StatAggregator.getInstance().addStatWithExtras("btn_bookonlinegame", "ymlq", String.valueOf(gameDetail.game.getGameId()), "");
    }

    // Maps a tab tag to a short stat code and records it with the game id. For example, "zq_forum"
    // records tab_game/"lt"/gameId. Unknown tags leave statTag null, and nothing is sent.
    void statTabClick(String tag) {
        String statTag = null;
        if ("zq_detail".equals(tag)) {
            statTag = "xq";
        } else if ("zq_gift".equals(tag)) {
            statTag = "lb";
        } else if ("zq_strategy".equals(tag)) {
            statTag = "gl";
        } else if ("zq_forum".equals(tag)) {
            statTag = "lt";
        } else if ("zq_database".equals(tag)) {
            statTag = "sjk";
        } else if ("zq_imgroup".equals(tag)) {
            statTag = "ql";
        } else if ("zq_wanyou".equals(tag)) {
            statTag = "yxwy";
        }
        if (!TextUtils.isEmpty(statTag)) {
            StatAggregator.getInstance().addStatWithExtras("tab_game", statTag, "" + gameId, "");
        }
    }

    // Left empty, so titles pushed by web tabs do not replace the toolbar title set from the
    // game's short name.
    @Override
    public final void applyTitle(String s) {
    }

    // Builds the view tree only while mRootView is null, so later calls reuse the same views and
    // state. Every call resets the root touch listener and returns super's result.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mRootView) {
            resources = mApp.getResources();
            // If inflation fails, the page backs out and returns no view instead of continuing
            // with null widgets.
            try {
                mRootView = inflater.inflate(R.layout.game_detail_native_page, null);
            } catch (Exception e) {
                onBackPressed();
                return null;
            }

            mNGStateView = (NGStateView) findViewById(R.id.special_container);
            // Tapping the error state retries through RetryLoadListener.
            mNGStateView.setErrorClickListener(new RetryLoadListener(this));
            // Shows the loading state until onRequestFinished or onRequestError replaces it.
            mNGStateView.applyState(NGStateView.ViewState.LOADING);

            forumSlideLayout = (FloatingActionRelativeLayout) findViewById(R.id.game_detail_forum_slide_layout);
            refreshButton = (Button) findViewById(R.id.forum_native_page_button_refresh);
            refreshButton.setOnClickListener(this);
            forumButton = findViewById(R.id.game_detail_bottom_button_forum);
            forumButton.setOnClickListener(this);
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            toolBar.statSource = "zq_all";
            toolBar.listener = new GameDetailToolbarListener(this);
            toolBar.setMoreButtonVisible(true);

            activityIcon = (NGImageView) findViewById(R.id.game_detail_activity_icon);
            activityEntrance = (NGImageView) findViewById(R.id.game_detail_activity_entracne);

            // The message, share and thread menu actions all call back into this page through the
            // MenuConfig interfaces it implements.
            mMenuLogicInfo = new MenuConfig();
            mMenuLogicInfo.messageAction = this;
            mMenuLogicInfo.shareAction = this;
            mMenuLogicInfo.myThreadAction = this;
            StatInfo statInfo = new StatInfo();
            statInfo.a1 = "zq_all";
            mMenuLogicInfo.statInfo = statInfo;

            tabShadow = findViewById(R.id.tab_shadow);

            guideToast = (FrameLayout) findViewById(R.id.game_detail_guide_toast);
            // The size_42 dimension is handed to the guide toast's touch listener.
            int marginTop = mApp.getResources().getDimensionPixelSize(R.dimen.size_42);
            guideToast.setOnTouchListener(new ScrollOffsetTouchListener(this, marginTop));

            findViewById(R.id.game_detail_guide_toast_btn).setOnClickListener(this);
            followButton = (NGBorderButton) findViewById(R.id.game_detail_button_follow);
            followButton.setOnClickListener(this);
            // Hidden until the response says following is enabled for this game.
            followButton.setVisibility(View.INVISIBLE);
            downloadButton = (DownloadProgressView) findViewById(R.id.btnDownload);
            downloadButton.setOnClickListener(this);

            drawer = (SlidingDrawer) findViewById(R.id.drawer);
            // Starts in touch mode 2. GameDetailView later switches between 0 and 2 by scroll
            // offset.
            drawer.setTouchMode(2);
            drawer.stateListener = this;
            drawer.setDrawerPosition(MenuDrawer.Position.TOP);
            tabLayout = (TabLayout) findViewById(R.id.tabLayout);
            viewPager = (CustomViewPager) findViewById(R.id.game_detail_viewpager);
            // The drawer holds the pager so it can coordinate its own drags with page swipes.
            drawer.viewPager = viewPager;

            // Half-turn rotations around the view centre, 0 to -180 and back, over 150 ms.
            // setFillAfter keeps the final angle after each run ends.
            expandAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            expandAnimation.setInterpolator(linearInterpolator);
            expandAnimation.setDuration(150);
            expandAnimation.setFillAfter(true);
            collapseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            collapseAnimation.setInterpolator(linearInterpolator);
            collapseAnimation.setDuration(150);
            collapseAnimation.setFillAfter(true);

            // Endless full turns, one every 1000 ms, for a loading indicator.
            loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setDuration(1000);
            loadingAnimation.setInterpolator(linearInterpolator);

            refreshLayout = (PtrFrameLayout) findViewById(R.id.prtframelayout);
            refreshLayout.setPtrHandler(new PullRefreshHandler(this));

            // Without arguments no request is sent, and the page stays in the loading state.
            arguments = getBundleArguments();
            if (arguments != null) {
                tabTag = arguments.getString("tabTag");
                gameId = arguments.getInt("gameId");
                // -1 when the argument is missing. A download click sends the extra "cnxh_all-zq"
                // stat only when this is set.
                downloadButton.lastGameId = arguments.getInt("lastGameId", -1);
                PageRouter.getHtmlUrl(mApp);
                // The initial follow label comes from the local interested-games list before any
                // network data arrives.
                isFollowing = InterestedGameManager.getInstance().isInterested(gameId);
                downloadButton.subscribed = isFollowing;
                if (isFollowing) {
                    followButton.setText("取消订阅");
                } else {
                    followButton.setText("订阅");
                }

                // 请求游戏信息数据
                new GameInfoRequest(gameId, false).execute(this);
                StatInfo parcelableStat = arguments.getParcelable("statInfo");
                final int id = gameId;
                statInfo = parcelableStat;
                if (statInfo == null) {
                    statInfo = new StatInfo();
                }
                // For example, a1 "ss" gives fromPage "xqy_ss", and an empty a1 gives "xqy".
                if (TextUtils.isEmpty(statInfo.a1)) {
                    fromPage = "xqy";
                } else {
                    fromPage = "xqy_" + statInfo.a1;
                }

                // 统计进入游戏专区页数据
                StatAggregator.getInstance().addStatWithExtras("detail_game", statInfo.a1, String.valueOf(id), statInfo.a3);

                // 保存传递给下载按钮的统计参数对象
                downloadStatObject = StatSender.toJsonArray(StatSender.buildStatJson("btn_down", fromPage, String.valueOf(id), ""),
                        StringUtils.isValid(statInfo.adPosId) ? StatSender.buildStatJsonWithAd("ad_down", statInfo.ada1, String.valueOf(id), null, String.valueOf(statInfo.admId), String.valueOf(statInfo.adPosId)) : null);
                downloadButton.fromPage = fromPage;
                downloadButton.statInfo = statInfo;
                downloadButton.statObject = downloadStatObject;
                // Builds the same subscribe stat as buildFollowStat, but from the download
                // button's statInfo and gameDetail. For example, a1 "ss_yjg" becomes "xqy_ss_yjg"
                // with a3 carried over, and any other a1 becomes "xqy_xq".
                StatInfo buttonStat = downloadButton.statInfo;
                StatInfo subscribeStat = new StatInfo();
                subscribeStat.action = "bookonlinegamesuccess";
                subscribeStat.a2 = downloadButton.gameDetail != null && downloadButton.gameDetail.game != null
                        ? String.valueOf(downloadButton.gameDetail.game.getGameId()) : "";
                subscribeStat.a3 = "";
                if (buttonStat != null && StringUtils.isSame("ymlq", buttonStat.a1)) {
                    subscribeStat.a1 = "ymlq";
                } else if (buttonStat != null && StringUtils.isSame("ss_yjg", buttonStat.a1)) {
                    subscribeStat.a1 = "xqy_ss_yjg";
                    subscribeStat.a3 = buttonStat.a3;
                } else {
                    subscribeStat.a1 = "xqy_xq";
                }
                downloadButton.subscribeStat = subscribeStat;
            }
        }
        // Touches on the root go to ConsumeTouchListener so they do not fall through to views
        // behind the page.
        mRootView.setOnTouchListener(new ConsumeTouchListener(this));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // Marks pull-to-refresh as usable. When the web content is blank, it also starts a refresh at
    // once.
    @Override
    public final void setupRefresh(WebViewEx currentWebView, boolean isBlank) {
        refreshReady = true;
        if (isBlank) {
            refreshLayout.autoRefresh(false);
        }
    }

    // When the stack pops back to this page with a "tabTag", the tab switch is posted to the root
    // view's queue, so it runs after the current work finishes.
    public void beforePopBackStackTo(Bundle arguments) {
        String targetTabTag = arguments.getString("tabTag");
        if (!TextUtils.isEmpty(targetTabTag)) {
            mRootView.post(new PageLoadRunnable(this, targetTabTag));
        }
    }

    // Installs a fresh adapter on each call. Swipe paging is turned off, and the image and video
    // lists are registered as children allowed to scroll horizontally.
    private void canLoadMore() {
        pagerAdapter = new GameDetailPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(false);
        viewPager.checkChildScroll = true;
        viewPager.addScrollableChildId(R.id.rvGameImage);
        viewPager.addScrollableChildId(R.id.rvGameVideo);
    }

    /** Selects the tab whose view carries the tag ("zq_detail", "zq_forum", ...). */
    final void selectTabByTag(String tag) {
        // Only the first matching tab is selected. If no tab matches, the selection stays as it
        // was.
        for (int i = 0; i < tabs.size(); i++) {
            if (tag.equals(((View) tabs.get(i)).getTag())) {
                selectTab(i);
                break;
            }
        }
    }

    @Override
    public String originFrom() {
        return "zq";
    }

    // Tab titles are copied by index, so the strip must have one tab per entry in tabs.
    private void setupTabs() {
        // setupWithViewPager creates one tab per adapter page. The loop then copies each page's
        // title and tag onto the tab at the same index, so the tab listener can read the tag.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.getTabAt(i).text = tabs.get(i).getTitle();
            tabLayout.getTabAt(i).tag = ((View) tabs.get(i)).getTag();
        }
        // The tab listener is wrapped, so TabSelectListener gets selection events from this page's
        // tab strip.
        ForwardingTabListener tabSelectListener = new ForwardingTabListener(new TabSelectListener(this));
        tabLayout.tabSelectedListener = tabSelectListener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Each branch reacts to one event id. Every branch then falls through to super.onNotify.
        if (notification.id.equals("base_biz_download_event_new_download_task")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            // isCurrentRecord is false until downloadRecord exists, so events for other games, or
            // events that come before a type-1 game loads, are ignored.
            if (isCurrentRecord(record)) {
                retrying = false;
                // Only records of type 0 reload the merged record and refresh the button.
                if (record.type == 0) {
                    downloadActive = true;
                    // Reloads the stored and helper records merged, then copies the event's state
                    // and error code onto that record so the button shows the state the event
                    // carries.
                    downloadRecord = findMergedDownloadRecord(record.gameId, record.pkgName);
                    if (downloadRecord != null) {
                        downloadRecord.downloadState = record.downloadState;
                        downloadRecord.errorState = record.errorState;
                        refreshDownloadButton();
                    }
                    // For a quick-download game that has just started, a toast names the app. The
                    // game is then removed from PullUpGameManager.
                    if (PullUpGameManager.contains(record.gameId)) {
                        if (PullUpGameManager.isQuickDownload(record.gameId)) {
                            StatLogger.debug("H5Page#GameDetailPage gameId:" + record.gameId + ", appName:" + record.appName, new Object[0]);
                            String message = String.format(resources.getString(R.string.quick_download_start_text), record.appName);
                            dispatchCallback(message, null);
                        }
                        PullUpGameManager.remove(record.gameId);
                    }
                }
            }
        } else if (notification.id.equals("base_biz_package_installed")) {
            InstalledGameInfo appInfo = notification.bundle.getParcelable("installed_game_info");
            // Only for type-1 games, and only when both the game id and the package name match.
            // The record moves to state 3 with error state 100, and the button is re-enabled.
            if (downloadRecord != null && downloadRecord.gameId == appInfo.gameId && gameType == 1 && appInfo.packageName.equals(downloadRecord.pkgName)) {
                downloadActive = false;
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = 100;
                downloadButton.setEnabled(true);
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_package_start_silent_install")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                // State 5 is shown while the package installs silently, and the button is disabled
                // until a clearing event arrives.
                downloadRecord.downloadState = 5;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
                downloadButton.setEnabled(false);
            }
        } else if (notification.id.equals("base_biz_package_start_extracting_data_package")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                // State 6 with error state 100 while the data package extracts, and the button is
                // disabled meanwhile.
                downloadRecord.downloadState = 6;
                downloadRecord.errorState = 100;
                downloadButton.setEnabled(false);
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_package_clear_installing_or_extracting_state")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                // Returns the record to state 3 with the event's error state, and re-enables the
                // button.
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
                downloadButton.setEnabled(true);
            }
        } else if (notification.id.equals("base_biz_package_extracting_data_package")) {
            Bundle data = notification.bundle;
            if (data != null) {
                DownloadRecord record = data.getParcelable("download_record");
                int progress = data.getInt("progress");
                if (isCurrentRecord(record)) {
                    retrying = false;
                    // Unlike the other branches, this one replaces downloadRecord with the event's
                    // record and stores the progress value for bindDownload.
                    downloadRecord = record;
                    downloadRecord.downloadState = 6;
                    downloadProgress = progress;
                    refreshDownloadButton();
                }
            }
        } else if (notification.id.equals("base_biz_download_event_prepare")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                // Prepare maps to state 0. In the branches below, queue is 7, pending is 8,
                // receiving the length is 1, pause is 2 and resume is 0.
                downloadRecord.downloadState = 0;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_queue")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                downloadRecord.downloadState = 7;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_pending")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                downloadRecord.downloadState = 8;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_receive_file_length")) {
            DownloadEventData downloadEventData = notification.bundle.getParcelable("download_event_data");
            if (isCurrentRecord(downloadEventData.downloadRecord)) {
                retrying = false;
                downloadRecord.downloadState = 1;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_pause")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                downloadRecord.downloadState = 2;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_resume")) {
            DownloadEventData downloadEventData = notification.bundle.getParcelable("download_event_data");
            if (isCurrentRecord(downloadEventData.downloadRecord)) {
                retrying = false;
                downloadRecord.downloadState = 0;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_cancel")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                // Cancel leaves the record's state as it is and only redraws the button.
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_complete")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                retrying = false;
                // The old file length is kept before the record is overwritten, and the saved-time
                // estimate uses it.
                long fileLength = downloadRecord.fileLength;
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = record.errorState;
                downloadRecord.downloadedBytes = record.downloadedBytes;
                downloadRecord.fileLength = record.fileLength;
                refreshDownloadButton();

                if (PullUpGameManager.contains(record.gameId)) {
                    if (PullUpGameManager.isQuickDownload(record.gameId)) {
                        double count = ToastUtil.toMegabytes(fileLength);
                        BigDecimal b1 = new BigDecimal(Double.toString(count));
                        BigDecimal b2 = new BigDecimal(Double.toString(0.07));
                        // Saved time is the size in megabytes times 0.07, multiplied as decimals.
                        // For example, 200 MB gives 14.0, formatted as seconds, and 1000 MB gives
                        // 70.0, which is 60 or more and so uses formatDuration(70).
                        double saveTime = b1.multiply(b2).doubleValue();
                        String text = null;
                        StatLogger.debug("H5Page#GameDetailPage saveTime : " + saveTime, new Object[0]);
                        if (saveTime >= 60) {
                            text = ToastUtil.formatDuration((int) saveTime);
                        } else {
                            text = ToastUtil.formatSeconds(saveTime);
                        }
                        SpannableStringBuilder spb = new SpannableStringBuilder(resources.getText(R.string.quick_download_save_text) + text);
                        int start = spb.length() - text.length();
                        ForegroundColorSpan span = new ForegroundColorSpan(resources.getColor(R.color.toast_content_text_second_color));
                        spb.setSpan(span, start, spb.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String taskCountText = String.format(resources.getString(R.string.quick_download_complete_text), record.appName);
                        dispatchCallback(taskCountText, text);
                    }
                }
            }
        } else if (notification.id.equals("base_biz_download_event_retry")) {
            // Retry events carry only a game id, so the match is on that id alone. Error state 300
            // is then shown.
            int gameId = notification.bundle.getInt("gameId");
            if (downloadRecord != null && downloadRecord.gameId == gameId) {
                retrying = true;
                downloadRecord.errorState = 300;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_error")) {
            DownloadRecord record = notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // Copies both state codes from the event and leaves retrying unchanged.
                downloadRecord.downloadState = record.downloadState;
                downloadRecord.errorState = record.errorState;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_download_event_progress_update")) {
            DownloadEventData downloadEventData = notification.bundle.getParcelable("download_event_data");
            if (isCurrentRecord(downloadEventData.downloadRecord)) {
                retrying = false;
                downloadRecord.downloadState = 1;
                downloadRecord.errorState = 100;
                // Progress events set state 1 with error state 100, and copy the byte counts so
                // the button can show a fraction.
                downloadRecord.downloadedBytes = downloadEventData.downloadedBytes;
                downloadRecord.fileLength = downloadEventData.fileLength;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_delete_download_record_complete")) {
            if (downloadRecord != null) {
                // A blank record keeps only versionCode, gameId, pkgName, appName and appUrl.
                // State and byte counts go back to DownloadRecord's defaults, and downloadActive
                // becomes false.
                DownloadRecord record = new DownloadRecord();
                record.versionCode = downloadRecord.versionCode;
                record.gameId = downloadRecord.gameId;
                record.pkgName = downloadRecord.pkgName;
                record.appName = downloadRecord.appName;
                record.appUrl = downloadRecord.appUrl;
                downloadRecord = record;
                downloadActive = false;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_package_uninstalled")) {
            InstalledGameInfo appInfo = notification.bundle.getParcelable("installed_game_info");
            // Uninstall matches by game id alone and only redraws the button from the current
            // record.
            if (downloadRecord != null && downloadRecord.gameId == appInfo.gameId) {
                retrying = false;
                refreshDownloadButton();
            }
        } else if (notification.id.equals("base_biz_follow_state_change")) {
            JSONArray followedGameArray;
            // Unparseable JSON becomes an empty array, so the follow state stays unchanged.
            try {
                followedGameArray = new JSONArray(notification.bundle.getString("follow_game_array"));
            } catch (Exception e) {
                followedGameArray = new JSONArray();
            }

            for (int i = 0; i < followedGameArray.length(); i++) {
                JSONObject gameObj = ToastUtil.optJSONObject(followedGameArray, i);
                int changedGameId = ToastUtil.optInt(gameObj, "gameId", -1);
                // Entries without a gameId come back as -1 and are skipped, as are all entries
                // while the game info is not loaded yet.
                if (changedGameId != -1 && gameDetail != null && gameDetail.game != null
                        && changedGameId == gameDetail.game.getGameId()) {
                    // Updates both the follow button and the download button's subscribed flag,
                    // and re-enables both, because the subscribing branch below disables them.
                    isFollowing = ToastUtil.optBoolean(gameObj, "isFollow");
                    followButton.setEnabled(true);
                    followButton.setText(isFollowing ? "取消订阅" : "订阅");
                    downloadButton.setEnabled(true);
                    downloadButton.subscribed = isFollowing;
                    refreshDownloadButton();
                }
            }
        } else if (notification.id.equals("subscribing_game")) {
            // 游戏专区订阅/取消关注 Loading 状态
            int gameId = notification.bundle.getInt("game_id", -1);
            // Shows the in-progress text on the follow button, and on the download button when it
            // is in SUBSCRIBE state. Both stay disabled until a follow-state change re-enables
            // them.
            if (gameId != -1 && gameId == gameDetail.game.getGameId()) {
                CharSequence text = notification.bundle.getString("text");
                if (!TextUtils.isEmpty(text)) {
                    followButton.setText(text);
                    if (downloadButton.buttonState == GameDetailState.SUBSCRIBE) {
                        downloadButton.setButtonText(text);
                    }
                }
                followButton.setEnabled(false);
                if (downloadButton.buttonState == GameDetailState.SUBSCRIBE) {
                    downloadButton.setEnabled(false);
                }
            }
        } else if (notification.id.equals("forum_refresh_complete")) {
            // Ends the pull refresh and stops the refresh button's spin.
            refreshLayout.refreshComplete();
            if (refreshButton != null) {
                refreshButton.clearAnimation();
            }
        } else if (notification.id.equals("base_biz_page_switch_tab")) {
            // Adds the strategy tags and the game id to the incoming bundle and opens
            // GameStrategyFragment with it.
            notification.bundle.putParcelableArrayList("tabs", strategyTags);
            notification.bundle.putInt("game_id", gameId);
            startFragment(GameStrategyFragment.class.getName(), notification.bundle);
        } else if (notification.id.equals("game_detail_header_event")) {
            // The flag opens or closes the drawer. Either way the current tab is scrolled to the
            // top.
            if (notification.bundle.getBoolean("bundle_show_or_hide_header")) {
                // 显示
                drawer.openMenu(true);
                scrollToTop();
            } else {
                // 隐藏
                drawer.closeMenu();
                scrollToTop();
            }
        }
        super.onNotify(notification);
    }

    // Builds the subscribe stat from the page's incoming statInfo. For example, a1 "ymlq" gives
    // "ymlq", a1 "ss_yjg" gives "xqy_ss_yjg" with its a3 kept, and anything else, including a null
    // statInfo, gives "xqy_xq".
    final StatInfo buildFollowStat() {
        StatInfo statInfo = new StatInfo();
        statInfo.action = "bookonlinegamesuccess";
        statInfo.a2 = gameDetail != null && gameDetail.game != null ? String.valueOf(gameDetail.game.getGameId()) : "";
        statInfo.a3 = "";
        if (this.statInfo != null && StringUtils.isSame("ymlq", this.statInfo.a1)) {
            statInfo.a1 = "ymlq";
        } else if (this.statInfo != null && StringUtils.isSame("ss_yjg", this.statInfo.a1)) {
            statInfo.a1 = "xqy_ss_yjg";
            statInfo.a3 = this.statInfo.a3;
        } else {
            statInfo.a1 = "xqy_xq";
        }
        return statInfo;
    }

    // Sends "subscribe_game" with the game and the follow stat. It needs gameDetail.game loaded.
    final void subscribeGame() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("game_info", gameDetail.game);
        bundle.putParcelable("statInfo", buildFollowStat());
        sendMessage("subscribe_game", bundle);
        StatAggregator.getInstance().addStatWithExtras("btn_bookonlinegame", "ymlq", String.valueOf(gameDetail.game.getGameId()), "");
    }

    // Edits a stat payload in place. The payload can be a JSONArray of objects or a single
    // JSONObject, and any other type is ignored. Entries whose a1 is "ss_rc" or "ss_mrgjc" get an
    // empty a3.
    static void clearAdStats(Object stat) {
        if (stat instanceof JSONArray) {
            JSONArray jsonStat = (JSONArray) stat;
            for (int i = 0; i < jsonStat.length(); i++) {
                JSONObject sub = ToastUtil.optJSONObject(jsonStat, i);
                if (StringUtils.isSame("ss_rc", ToastUtil.optString(sub, "a1")) ||
                        StringUtils.isSame("ss_mrgjc", ToastUtil.optString(sub, "a1"))) {
                    ToastUtil.putString(sub, "a3", "");
                }
            }
        }
        if (stat instanceof JSONObject) {
            JSONObject jsonStat = (JSONObject) stat;
            if (StringUtils.isSame("ss_rc", ToastUtil.optString(jsonStat, "a1")) ||
                    StringUtils.isSame("ss_mrgjc", ToastUtil.optString(jsonStat, "a1"))) {
                ToastUtil.putString(jsonStat, "a3", "");
            }
        }
    }

    private boolean isCurrentRecord(DownloadRecord record) {
        if (record == null || downloadRecord == null) {
            return false;
        }
        // Matches on game id and on a package name that is the same reference or equal by value.
        return record.gameId == downloadRecord.gameId
                && (record.pkgName == downloadRecord.pkgName || record.pkgName.equals(downloadRecord.pkgName));
    }

    @Override
    public void onClick(View v) {
        // An empty fromPage falls back to the page name last stored in preferences. The download
        // button's copy is updated before any branch runs.
        if (fromPage == null || "".equals(fromPage)) {
            fromPage = PrefManager.getInstance().getPrefs().getString("open_game_detail_page_from_which_page", "");
        }
        downloadButton.fromPage = fromPage;
        switch (v.getId()) {
            case R.id.tvHeaderBarTitle:
                // Opens the drawer, records the stat and scrolls the current tab to the top, but
                // only when canScrollToTop allows it.
                if (canScrollToTop()) {
                    drawer.openMenu(true);
                    int tabIndex = viewPager.getCurrentItem();
                    StatAggregator.getInstance().addStatWithExtras("bar_top", "bksy_all", "", "");
                    scrollTabToTop(tabs.get(tabIndex));
                }
                break;
            case R.id.forum_native_page_button_refresh:
                scrollToTop();
                refreshLayout.autoRefresh(false);
                break;
            case R.id.game_detail_bottom_button_forum:
                // The timestamp updates on every tap, including ignored ones. For example, taps at
                // 0, 600 and 1200 ms act only on the first, because each later tap comes within
                // 1000 ms of the one before.
                if (System.currentTimeMillis() - lastForumClickTime > 1000) {
                    WebPageHost host = tabs.get(viewPager.getCurrentItem());
                    if (host instanceof NativeForum) {
                        ((NativeForum) host).onBottomButtonClick();
                    }
                }
                lastForumClickTime = System.currentTimeMillis();
                break;
            case R.id.game_detail_button_follow: {
                Bundle bundle = new Bundle();
                bundle.putParcelable("game_info", gameDetail.game);
                bundle.putParcelable("statInfo", buildFollowStat());
                // The current follow state picks the message to send, and the stat is recorded
                // under "xqy_xq".
                if (isFollowing) {
                    sendMessage("un_subscribe_game", bundle);
                    StatAggregator.getInstance().addStatWithExtras("btn_unbookonlinegame", "xqy_xq", String.valueOf(gameDetail.game.getGameId()), "");
                } else {
                    sendMessage("subscribe_game", bundle);
                    StatAggregator.getInstance().addStatWithExtras("btn_bookonlinegame", "xqy_xq", String.valueOf(gameDetail.game.getGameId()), "");
                }
                break;
            }
            case R.id.game_detail_guide_toast_btn:
                hideFirstGuideToast();
                break;
            case R.id.btnDownload:
                try {
                    // Type 2 launches the H5 game by URL, and types 0 and 1 act on the button
                    // state. Any other type does nothing. Exceptions from any branch are only
                    // logged.
                    if (gameType != 0 && gameType != 1) {
                        if (gameType == 2) {
                            // h5游戏点击下载按钮的处理
                            int gameId = gameDetail.game.getGameId();
                            String url = gameDetail.game.getServerUrl();
                            AppUtils.openH5Game(url);
                            if (-1 != localGameId) {
                                InterestedGameManager.reportEnterGameClick(localGameId, gameId);
                            } else {
                                if (!TextUtils.isEmpty(fromPage)) { // 非IM
                                    StatAggregator.getInstance().addStat("btn_entergame`" + fromPage + "`" + gameId + "`");
                                } else {
                                    StatSender.sendStatInfo(statInfo);
                                }
                            }
                        }
                    } else {
                        DownloadProgressView button = downloadButton;
                        // Downloading stops the task, while paused or failed resumes it. Both are
                        // sent as framework notifications keyed by game id and package.
                        if (button.buttonState == GameDetailState.DOWNLOADING) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("game_id", button.downloadRecord.gameId);
                            bundle.putString("bundle_package_name", button.downloadRecord.pkgName);
                            bundle.putBoolean("bundle_should_callback_js", true);
                            Framework.getInstance().getNavigator().sendNotification("download_stop_download_app", bundle);
                        } else if (button.buttonState == GameDetailState.PAUSED
                                || button.buttonState == GameDetailState.FAILED) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("game_id", button.downloadRecord.gameId);
                            bundle.putString("bundle_package_name", button.downloadRecord.pkgName);
                            Framework.getInstance().getNavigator().sendNotification("download_resume_download_app", bundle);
                        } else if (button.buttonState == GameDetailState.DOWNLOAD
                                || button.buttonState == GameDetailState.DOWNLOAD_OLD
                                || button.buttonState == GameDetailState.UPGRADE) {
                            // Starting a download sends an extra stat only when this page was
                            // opened from another game, meaning lastGameId is set.
                            button.startDownload();
                            if (button.lastGameId != -1) {
                                StatAggregator.getInstance().addStatWithExtras("btn_down",
                                        "cnxh_all-zq",
                                        String.valueOf(button.lastGameId),
                                        String.valueOf(button.downloadRecord.gameId));
                            }
                        } else if (button.buttonState == GameDetailState.OPEN) {
                            PageRouter.launchApp(BrivoViaClientApplication.getInstance(), button.downloadRecord.pkgName);
                            Calendar calendar = Calendar.getInstance();
                            // The open timestamp is local time in yyyyMMddHHmmss form, appended to
                            // the btn_open stat.
                            String time = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
                            // myGameIndex -1 and 3 fall through to plain stat logging. The fromPage
                            // stat is preferred, and the button's statInfo is used only when
                            // fromPage is empty.
                            if (-1 != button.myGameIndex && 3 != button.myGameIndex) {
                                InterestedGameManager.reportOpenClick(button.myGameIndex, button.downloadRecord.gameId);
                            } else if (button.fromPage != null && !"".equals(button.fromPage)) {
                                StatAggregator.getInstance().addStat("btn_open`" + button.fromPage + "`" + button.downloadRecord.gameId + "`" + time);
                            } else if (button.statInfo != null) {
                                StatSender.sendStatInfo(button.statInfo);
                            }
                        } else if (button.buttonState == GameDetailState.INSTALL) {
                            // Installs from the stored record through IPC command 6 to
                            // DownloadExecutor. When no stored record exists, nothing happens.
                            DownloadRecord record = InstanceCache.getOrCreate(DownloadRecordDao.class)
                                    .getRecord(button.downloadRecord.gameId, button.downloadRecord.pkgName);
                            if (record != null) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("parcelable_val", record);
                                bundle.putInt("cmd", 6);
                                IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
                                if (-1 != button.myGameIndex && 3 != button.myGameIndex) {
                                    InterestedGameManager.reportInstallClick(button.myGameIndex, record.gameId);
                                } else if (button.fromPage != null && !"".equals(button.fromPage)) {
                                    StatAggregator.getInstance().addStat("btn_install`" + button.fromPage + "`" + record.gameId + "`");
                                } else if (button.statInfo != null) {
                                    StatSender.sendStatInfo(button.statInfo);
                                }
                            }
                        } else if (button.buttonState == GameDetailState.SUBSCRIBE) {
                            // SUBSCRIBE state toggles subscription from the bottom-button source
                            // "xqy_xq_bottom".
                            button.toggleSubscribe("xqy_xq_bottom");
                        }
                    }
                } catch (Exception e) {
                    StatLogger.warn(e);
                }
                break;
            case R.id.game_detail_activity_entracne:
                // Opens the activity's redirect URL in the browser page, once activity info has
                // loaded.
                if (activeInfo != null) {
                    StatAggregator.getInstance().addStatWithExtra("btn_carnivalsuspend", "xqy_xq", "" + gameId);
                    AppUtils.switchToPage("browser", null, activeInfo.redirectUrl);
                }
                break;
            case R.id.game_detail_loading_fullscreen:
                // Shows the full-screen loader again and resends the game-info request.
                UiUtils.setLoadingVisible(findViewById(R.id.game_detail_loading_fullscreen), true);
                new GameInfoRequest(gameId, false).execute(this);
                break;
            default:
                break;
        }
    }

    // The single place that pushes the game type, record, active flag, detail and extract progress
    // into the download button.
    final void refreshDownloadButton() {
        downloadButton.bindDownload(gameType, downloadRecord, downloadActive, gameDetail, downloadProgress);
    }

    // Merges the stored record with its helper record for the same game and package. For example,
    // 50 of 100 bytes plus 10 of 20 gives 60 of 120. When the main record is complete (3) and the
    // helper is not, the helper's state is shown. Merging needs both lengths above zero. The
    // result is the main record, which is null when it is missing even if a helper exists.
    private static DownloadRecord findMergedDownloadRecord(int gameId, String pkgName) {
        DownloadRecordDao dao = InstanceCache.getOrCreate(DownloadRecordDao.class);
        DownloadRecord record1 = dao.getRecord(gameId, pkgName);
        DownloadRecord record2 = dao.getHelpRecord(gameId, pkgName);
        if (record1 != null && record2 != null) {
            if (record1.fileLength > 0 && record2.fileLength > 0) {
                record1.downloadedBytes += record2.downloadedBytes;
                record1.fileLength += record2.fileLength;
                if (record1.downloadState == 3 && record2.downloadState != 3) {
                    record1.downloadState = record2.downloadState;
                }
            }
        }
        return record1;
    }

    @Override
    public void onRequestFinished(Request request, Bundle responseData) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        drawer.openMenu(true);
        if (null != responseData) {
            // The class loader must be set before the Parcelable game data can be unparcelled.
            responseData.setClassLoader(GameDetail.class.getClassLoader());
            gameDetail = responseData.getParcelable("bundle_game_base_data");
            detailDataList = responseData.getParcelableArrayList("bundle_game_detail_data");
            if (gameDetail != null && gameDetail.game != null) {
                Game game = gameDetail.game;
                if (game != null) {
                    gameType = game.getGameType();
                    NGImageView gameIconImage = (NGImageView) findViewById(R.id.game_detail_image_logo);
                    TextView gameNameText = (TextView) findViewById(R.id.game_detail_text_game_name);
                    TextView categoryText = (TextView) findViewById(R.id.game_detail_text_game_info_1);
                    TextView sizeText = (TextView) findViewById(R.id.game_detail_text_game_info_2);
                    TextView statusText = (TextView) findViewById(R.id.game_detail_text_game_info_3);
                    View separator1 = findViewById(R.id.game_detail_separator_1);
                    View separator2 = findViewById(R.id.game_detail_separator_2);
                    RatingBar scoreBar = (RatingBar) findViewById(R.id.game_detail_rating_score);
                    RatingBar scoreBarExcellent = (RatingBar) findViewById(R.id.game_detail_rating_score_excellent);
                    TextView scoreText = (TextView) findViewById(R.id.game_detail_text_score);
                    TextView unitText = (TextView) findViewById(R.id.game_detail_text_score_unit);
                    RelativeLayout layoutGameInfo = (RelativeLayout) findViewById(R.id.game_detail_layout_base_information);
                    View excellentIsGood = findViewById(R.id.game_detail_image_excellent);
                    // 6 dp of icon corner radius, converted to pixels.
                    float corner = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());

                    // If the icon has not been laid out yet, it is measured unconstrained so the
                    // loader still gets a non-zero target size.
                    int width = gameIconImage.getWidth();
                    int height = gameIconImage.getHeight();
                    if (width == 0 || height == 0) {
                        gameIconImage.measure(0, 0);
                        width = gameIconImage.getMeasuredWidth();
                        height = gameIconImage.getMeasuredHeight();
                    }
                    ImageLoader.DisplayOptions options = ImageOptions.defaultIconOptions(width, height, (int) corner);

                    gameIconImage.displayImageWithOptions(game.getIconUrl(), options);
                    gameNameText.setText(game.getGameName());
                    categoryText.setText(game.getCategory());

                    // Sizes are shown in MB with one decimal. For example,
                    // 157286400 bytes gives "150.0M". A size of zero or less hides the size text
                    // and its separator.
                    long gameFileSize = game.getGameFileSize();
                    if (gameFileSize > 0) {
                        // Bytes are divided by 1024 twice to get megabytes.
                        double fileSize = (double) gameFileSize / 1024 / 1024;
                        sizeText.setText(String.format("%1$.1fM", fileSize));
                    } else {
                        sizeText.setVisibility(View.INVISIBLE);
                        separator2.setVisibility(View.GONE);
                    }

                    // 如果不是简单游戏，需要展示游戏状态
                    boolean isSimple = gameDetail.game.getIsSimple();
                    boolean highlightStatus = false;
                    String status = "";
                    if (!isSimple) {
                        if (gameType == 0 && game.base != null && !TextUtils.isEmpty(game.base.downloadInfo)) {
                            highlightStatus = true;
                            status = game.base.downloadInfo;
                        } else {
                            status = game.getStatus();
                        }
                        if (!TextUtils.isEmpty(status)) {
                            statusText.setText(status);
                        }
                    }

                    // With no status text, the status is hidden along with its separator, so the
                    // row does not show an empty gap.
                    if (TextUtils.isEmpty(status)) {
                        statusText.setVisibility(View.INVISIBLE);
                        separator1.setVisibility(View.GONE);
                    }
                    int highlightColor;
                    int infoColor;
                    boolean isExcellent = game.getIsExcellent();
                    // The excellent style uses a red-orange background, light text and a badge.
                    // The scoreBar variable is pointed at the excellent bar, so the rating below
                    // fills whichever bar is visible.
                    if (isExcellent) {
                        scoreBar.setVisibility(View.INVISIBLE);
                        scoreBarExcellent.setVisibility(View.VISIBLE);

                        gameNameText.setTextColor(0xffffffff);
                        infoColor = Color.parseColor("#f8e4e1");
                        highlightColor = Color.parseColor("#f8e4e1");
                        scoreText.setTextColor(Color.parseColor("#fff21a"));
                        unitText.setTextColor(0xffffffff);

                        layoutGameInfo.setBackgroundColor(Color.rgb(0xd8, 0x56, 0x3a));

                        excellentIsGood.setVisibility(View.VISIBLE);

                        Drawable drawable2 = resources.getDrawable(R.drawable.icon_notification_you);
                        // Compound drawables need explicit bounds, here 20 by 23 dp.
                        drawable2.setBounds(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics()),
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, resources.getDisplayMetrics()));
                        gameNameText.setCompoundDrawables(null, null, drawable2, null);
                        scoreBar = scoreBarExcellent;
                    } else {
                        scoreBar.setVisibility(View.VISIBLE);
                        scoreBarExcellent.setVisibility(View.GONE);

                        gameNameText.setTextColor(0xff333333);
                        infoColor = Color.parseColor("#898989");
                        highlightColor = mApp.getResources().getColor(R.color.color_fff67b29);
                        scoreText.setTextColor(Color.rgb(0xfa, 0x97, 0x12));
                        unitText.setTextColor(infoColor);

                        layoutGameInfo.setBackgroundColor(0xffffffff);

                        excellentIsGood.setVisibility(View.GONE);
                    }

                    categoryText.setTextColor(infoColor);
                    sizeText.setTextColor(infoColor);
                    if (highlightStatus) {
                        statusText.setTextColor(highlightColor);
                    } else {
                        statusText.setTextColor(infoColor);
                    }
                    separator1.setBackgroundColor(infoColor);
                    separator2.setBackgroundColor(infoColor);

                    // A missing score counts as 0. Scores above 0 set the bar and show one
                    // decimal, for example "8.26" shows "8.3". Otherwise the bar is empty and the
                    // unit text is replaced by the no-score text.
                    double avgScore = 0;
                    if (!TextUtils.isEmpty(game.getAvgScore())) {
                        avgScore = Double.valueOf(game.getAvgScore());
                    }

                    if (avgScore > 0) {
                        scoreText.setVisibility(View.VISIBLE);
                        scoreBar.setRating((float) avgScore);
                        scoreText.setText(String.format("%1$.1f", avgScore));
                    } else {
                        scoreBar.setRating(0);
                        unitText.setText(resources.getString(R.string.no_average_score));
                        scoreText.setVisibility(View.GONE);
                    }

                    // Only type-1 games get a local record. It is the merged stored record when
                    // one exists, or a new record filled from the game's id, package, version,
                    // URL, name and size.
                    if (gameType == 1) {
                        int gameId = game.getGameId();
                        String pkgName = game.getPackageName();
                        DownloadRecord record = findMergedDownloadRecord(gameId, pkgName);
                        if (record != null) {
                            // 已有该游戏的下载记录
                            downloadRecord = record;
                            downloadActive = true;
                        } else {
                            // 没有该游戏的下载记录
                            downloadRecord = new DownloadRecord();
                            downloadRecord.gameId = gameId;
                            downloadRecord.pkgName = pkgName;
                            if (game != null) {
                                downloadRecord.versionCode = game.getVersionCode();
                                downloadRecord.appUrl = game.getDownLoadUrl();
                                downloadRecord.appName = game.getGameName();
                                downloadRecord.fileLength = game.getGameFileSize();
                            }
                        }
                    }

                    String shortName = game.getShortName();
                    // The toolbar title is the short name, and applyTitle ignores other titles.
                    toolBar.setTitleText(shortName);
                    refreshDownloadButton();
                }
                if (gameDetail.game == null) {
                    mNGStateView.showError(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
                    return;
                }

                // The footer follows the global footerHidden setting.
                boolean footerHidden = AppSettings.getInstance().footerHidden;
                if (footerHidden) {
                    findViewById(R.id.game_detail_footer).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.game_detail_footer).setVisibility(View.VISIBLE);
                }
                String opt = arguments.getString("opt");
                // The "follow" option subscribes right away when no ucid is given. With a ucid, it
                // asks for login first, or offers an account switch when already logged in.
                if (StringUtils.isSame("follow", opt)) {
                    hideFirstGuideToast();
                    String ucid = arguments.getString("ucid");
                    String origName = arguments.getString("nickName");
                    String encodeName = origName;
                    if (!StringUtils.isEmpty(origName)) {
                        try {
                            // The nickname argument is URL-decoded. If the encoding is malformed,
                            // it stays as it came.
                            encodeName = URLDecoder.decode(origName);
                        } catch (IllegalArgumentException e) {
                            encodeName = origName;
                        }
                    }
                    if (StringUtils.isEmpty(ucid)) {
                        subscribeGame();
                    } else {
                        LoginParams loginParams = new LoginParams(1);
                        loginParams.title = resources.getString(R.string.login);
                        loginParams.token = resources.getString(R.string.login);
                        loginParams.source = "uc";
                        loginParams.password = "floatview";
                        loginParams.channel = ucid;
                        StatInfo gzFloat = new StatInfo();
                        gzFloat.a1 = "gz";
                        loginParams.statInfo = gzFloat;
                        // With a ucid and no login, login is checked through LoginRefreshCallback.
                        // Otherwise a switch-account dialog is shown with an HTML message holding
                        // the current nickname and the escaped target name, or the ucid when no
                        // name was given.
                        if (!StringUtils.isEmpty(ucid) && !AccountManager.getInstance().isLoggedIn()) {
                            AccountManager.getInstance().checkLogin(new LoginRefreshCallback(this, loginParams));
                        } else {
                            Credentials credentials = new Credentials();
                            credentials.account = resources.getString(R.string.text_subscribe);
                            credentials.secret = encodeName;
                            Resources resources = getActivity().getResources();
                            final StringBuffer captcha = new StringBuffer(resources.getString(R.string.switch_account_has_login))
                                    .append("<font color=#F99421>")
                                    .append(AccountManager.getInstance().getNickName())
                                    .append("</font> <br />")
                                    .append(resources.getString(R.string.switch_account_whether_switching))
                                    .append("<font color=#F99421>")
                                    .append(TextUtils.htmlEncode(credentials.secret == null ? loginParams.channel : credentials.secret))
                                    .append("</font>")
                                    .append(resources.getString(R.string.switch_account_do_subscribe));
                            credentials.captcha = captcha.toString();
                            GameDetailLoginCallback callback = new GameDetailLoginCallback(this, loginParams);
                            AccountManager.getInstance().showSwitchAccountDialog(callback, credentials);
                        }

                    }
                } else if (StringUtils.isSame("download", opt)) {
                    // With a non-empty a1 and no search-action flag, the download stat is built
                    // from statInfo. Otherwise downloadStatObject is used with its ad a3 values
                    // blanked. With a null statInfo, the download starts with no stat.
                    int fromSearchAction = PrefManager.getInstance().getPrefs().getInt("pref_key_from_search_action", 0);
                    Object statObject = null;
                    if (statInfo != null) {
                        String action = statInfo.action;
                        String a1 = statInfo.a1;
                        String a2 = statInfo.a2;
                        String a3 = statInfo.a3;
                        if (!"".equals(a1) && fromSearchAction == 0) {
                            statObject = StatSender.buildStatJson(action, a1, a2, a3);
                        } else {
                            JSONObject jsonRoot = new JSONObject();
                            ToastUtil.put(jsonRoot, "statInfo", downloadStatObject);
                            statObject = ToastUtil.opt(jsonRoot, "statInfo");
                            clearAdStats(statObject);
                        }
                    }
                    Game finalGameInfo = gameDetail.game;
                    // The download starts on a background task at network priority.
                    TaskExecutor.execute(new DownloadStartTask(this, TaskPriority.NETWORK, TaskPriorityLevel.HIGHER, finalGameInfo, statObject));
                }

                // All tabs are cleared and released when there are more than one. A lone detail
                // tab survives only if its URL matches this game's detail URL, so a reload for the
                // same game can keep it.
                String url = PageRouter.getHtmlUrl(mApp);
                try {
                    if (tabs.size() > 1) {
                        onPageRelease();
                        tabs.clear();
                    }
                    String gameDetailTabUrl = url + "/game/info.html?gameId=" + gameDetail.game.getGameId();
                    if (tabs.size() == 0 || !gameDetailTabUrl.equals(((View) tabs.get(0)).getTag(R.id.game_detail_tab_url))) {
                        // The tab being replaced is released before the new detail tab is created.
                        onPageRelease(); // 在添加tab项页之前，完成对上一个过期tab的释放工作
                        GameDetailItem gameDetailItem = new GameDetailItem();
                        gameDetailItem.gameId = gameDetail.game.getGameId();
                        gameDetailItem.gameName = gameDetail.game.getGameName();
                        // The detail item is marked selected when the game has a forum.
                        gameDetailItem.selected = gameDetail.gameForum != null;
                        if (gameDetail.game.pkgBase != null) {
                            gameDetailItem.gameVersion = gameDetail.game.pkgBase.versionName;
                        }
                        GameDetailContainerView detailView = new GameDetailContainerView(getActivity());
                        ArrayList<GameDetailData> finalDataList = detailDataList;
                        detailView.recyclerView = new CommonRecyclerView(detailView.getContext());
                        // -1 is MATCH_PARENT, so the list fills the container.
                        detailView.addView(detailView.recyclerView, new RelativeLayout.LayoutParams(-1, -1));
                        detailView.dataList = finalDataList;
                        detailView.adapter = new GameDetailAdapter(detailView.getContext(), detailView.dataList, gameDetailItem);
                        detailView.adapter.setHasStableIds(true);
                        detailView.recyclerView.setLayoutManager(new LinearLayoutManager(detailView.getContext()));
                        int dividerColor = detailView.getContext().getResources().getColor(R.color.color_f5);
                        int dividerHeight = detailView.getContext().getResources().getDimensionPixelSize(R.dimen.size_10);
                        // Rows are separated by a full-screen-width band of color_f5, size_10
                        // tall.
                        SolidColorDrawable divider = new SolidColorDrawable(dividerColor,
                                ToastUtil.getScreenWidth(detailView.getContext()), dividerHeight);
                        divider.setBounds(0, 0, ToastUtil.getScreenWidth(detailView.getContext()), dividerHeight);
                        detailView.recyclerView.addItemDecoration(new DividerItemDecoration(divider, true));
                        detailView.recyclerView.setAdapter(detailView.adapter);
                        detailView.recyclerView.addOnScrollListener(new GameDetailScrollListener(detailView));
                        detailView.setTag("zq_detail");
                        detailView.setTag(R.id.game_detail_tab_url, gameDetailTabUrl);
                        detailView.setTitle("详情");
                        addTab(detailView);
                        detailView.drawer = drawer;
                        // The detail view is linked to the drawer and applies its stored scroll
                        // state, then becomes the drawer's content.
                        detailView.applyPendingDrawerState();
                        drawer.contentView = detailView;
                    }
                    drawer.contentReady = true;
                    boolean isSimpleGame = gameDetail.game.getIsSimple();
                    if (gameDetail.game.getIsFollowEnable()) {
                        followButton.setVisibility(View.VISIBLE);
                    } else {
                        followButton.setVisibility(View.INVISIBLE);
                    }
                    GameStatus gameStatus = gameDetail.gameStatus;
                    // Without a game status only the detail tab exists. With one, the gift,
                    // strategy, player and forum tabs are added in that order when their
                    // conditions hold.
                    if (gameStatus != null) {
                        boolean showPackTab = true;
                        // 游戏简单模式，或者无卡牌标示，都不加载礼包tab
                        if (isSimpleGame && gameStatus.hasKa != 1) {
                            showPackTab = false;
                        }
                        if (showPackTab) {
                            String giftTabUrl = url + "/game/gift.html?gameId=" + gameDetail.game.getGameId();
                            createWebView("zq_gift", "礼包", giftTabUrl);
                        }
                        strategyTags = responseData.getParcelableArrayList("bundle_strategy_tag_data");
                        if (strategyTags != null && strategyTags.size() > 0) {
                            NativeGameStrategy view = new NativeGameStrategy(this.getActivity());
                            view.setTags(strategyTags);
                            view.setTag("zq_strategy");
                            view.setTitle("攻略");
                            addTab(view);
                        }

                        if (!TextUtils.isEmpty(gameDetail.gameStatus.snsRecommendUrl)) {
                            String interactiveTabUrl = gameDetail.gameStatus.snsRecommendUrl;
                            createWebView("zq_wanyou", "玩友", interactiveTabUrl);
                        }
                        // The forum tab uses the board URL from the response when present, and the
                        // built forum.html URL otherwise.
                        if (gameStatus.hasForum == 1) {
                            String forumUrl = url + "/game/forum.html?gameId=" + gameDetail.game.getGameId();
                            GameForum forum = gameDetail.gameForum;
                            String forumTabUrl;

                            if (forum != null) {
                                forumTabUrl = forum.boardUrl;
                            } else {
                                forumTabUrl = forumUrl;
                            }

                            hasForumTab = true;
                            NativeForum view = new NativeForum(this.getActivity());
                            view.refreshListener = this;
                            view.setEnvironment(Framework.getInstance().getNavigator());
                            view.setStatPrefix(forumStatTag);
                            // 添加论坛的刷新header
                            view.initView();
                            view.setTitle("论坛");
                            view.setTag("zq_forum");
                            view.boardUrl = forumTabUrl;
                            addTab(view);
                        }
                    }

                } catch (Exception e) {
                    StatLogger.error(e);
                } finally {
                    canLoadMore();
                    setupTabs();
                    pagerAdapter.notifyDataSetChanged();
                }
                // Without any tab the page shows the error state, flagged by whether the network
                // is unavailable.
                if (tabs.size() == 0) {
                    mNGStateView.showError(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
                    return;
                }
                // A single tab hides the tab strip.
                if (tabs.size() == 1) {
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }

                // 拉取活动信息以便显示活动入口
                ActiveNotifier notifier = ActiveNotifier.getInstance();
                ActiveInfoOperation activeInfoOperation = new ActiveInfoOperation(this.gameId);
                ActiveNotifier.ActiveInfoListener listener = new ActiveEntranceUpdater(this);
                activeInfoOperation.requestWithObjectCallback(new ActiveInfoCallback(notifier, listener));

                // 处理tabTag来选择tab
                if (tabTag != null) {
                    selectTabByTag(tabTag);
                    tabTag = null;
                }

                if (gameDetail != null && gameDetail.game != null) {
                    Game shareGame = gameDetail.game;
                    assert shareGame != null;
                    mShareParams = new ShareParameter();
                    String content = shareGame.getDescription();
                    // The share link comes from a dynamic-config format string that takes the game
                    // id twice.
                    String shareUrl = String.format(DynamicConfigCenter.getInstance().getString("game_detail_share_game_url_default"),
                            Integer.valueOf(shareGame.getGameId()), Integer.valueOf(shareGame.getGameId()));
                    String adWord = getString(R.string.share_content_default);
                    String adUrl = getString(R.string.share_content_ad_url_default);
                    String imgUrl = shareGame.getIconUrl();
                    String iconUrl = shareGame.getIconUrl();
                    String title = null;
                    if (shareGame != null) {
                        title = shareGame.getGameName();
                    }
                    // An empty title or content falls back to a default title or an empty string,
                    // and empty ad or share URLs fall back to dynamic-config defaults.
                    if (TextUtils.isEmpty(title)) {
                        title = resources.getString(R.string.share_content_title_default);
                    }
                    if (TextUtils.isEmpty(content)) {
                        content = "";
                    }
                    if (TextUtils.isEmpty(adUrl)) {
                        adUrl = DynamicConfigCenter.getInstance().getString("game_detail_ad_url_default");
                    }
                    if (TextUtils.isEmpty(shareUrl)) {
                        shareUrl = DynamicConfigCenter.getInstance().getString("game_detail_share_url_default");
                    }
                    mShareParams.put("title", title);
                    // Strips HTML tags from the description, matching lazily and across line
                    // breaks. For example, "<p>Fun</p>" becomes "Fun".
                    mShareParams.put("content", content.replaceAll("<(.|\n)*?>", ""));
                    mShareParams.put("shareUrl", shareUrl);
                    mShareParams.put("innerUrl", shareUrl);
                    mShareParams.put("imgUrl", imgUrl);
                    mShareParams.put("iconUrl", iconUrl);
                    mShareParams.put("adWord", adWord);
                    mShareParams.put("adUrl", adUrl);
                    mShareParams.put("from", "self");

                    StatInfo info = new StatInfo();
                    info.action = "btn_share";
                    info.a1 = "zq_all";
                    info.a2 = String.valueOf(shareGame.getGameId());
                    info.a3 = "";
                    mShareParams.setStatInfo(info);
                }
                // Content is shown, then a UI-priority task runs later for the delayed refresh.
                mNGStateView.applyState(NGStateView.ViewState.CONTENT);
                TaskExecutor.executeLater(new DelayedRefreshTask(GameDetailNativePage.this, "GameDetailNativePage[onRequestFinished]", TaskPriority.UI));
            } else {
                mNGStateView.showError(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
            }
        } else {
            mNGStateView.showError(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE);
        }
    }

    @Override
    public final BrowserStateView createWebView(String pageIdentity, String title, String url) {
        GameDetailView gameDetailView = createDetailView();
        gameDetailView.commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.PAGE_IDENTITY, pageIdentity));
        gameDetailView.setTag(pageIdentity);
        gameDetailView.setTitle(title);
        gameDetailView.setErrorToRetry(url);
        addTab(gameDetailView);

        return gameDetailView;
    }

    @Override
    public void onRequestError(Request request, Bundle errorData, int errorCode, int errorType, String errorMsg) {
        // If content is already showing, for example during a pull refresh, it stays in place and
        // only the refresh spinner ends.
        if (mNGStateView.getState() != NGStateView.ViewState.CONTENT) {
            mNGStateView.applyState(NGStateView.ViewState.ERROR);
        }
        refreshLayout.refreshComplete();
    }

    @Override
    public final void onDrawerStateChange(int state) {
        if (state == 0) {
            hideFirstGuideToast();
            tabShadow.setVisibility(View.VISIBLE);
        }
        if (state == 8) {
            tabShadow.setVisibility(View.GONE);
        }
    }

    // Hides the follow guide now and runs HideFollowTipTask at IO priority.
    private void hideFirstGuideToast() {
        if (guideToast != null) {
            guideToast.setVisibility(View.GONE);
        }
        TaskExecutor.execute(new HideFollowTipTask(GameDetailNativePage.this, "GameDetailNativePage[hideFirstGuideToast]", TaskPriority.IO));
    }

    final GameDetailView createDetailView() {
        return new GameDetailView(getActivity());
    }

    @Override
    public final void open() {
        login(new MyThreadsClickListener(this), mApp.getString(R.string.login), "", "floatview", "");
    }

    // Shows a 4000 ms quick-download toast with the given line and saved-time text.
    private void dispatchCallback(String taskCountText, final String saveTime) {
        AnimationsToastInfo normalInfo = new AnimationsToastInfo(taskCountText, saveTime, 4000, R.drawable.toast_icon_speed, R.layout.toast_animation_quick_download);
        ToastUtil.showAnimationToast(getActivity(), normalInfo);
    }

    @Override
    public final void broadcastEvent(String event, String postData) {
        super.broadcastEvent(event, postData);

        // 向webView转发消息
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            View pageHost = (View) tabs.get(i);
            if (!(pageHost instanceof GameDetailView)) {
                continue;
            }
            GameDetailView webView = (GameDetailView) pageHost;
            if (webView != null && !webView.isCacheEnabled()) {
                StatLogger.debug("NetGame#notifyAccountStatusChange# jsonString:" + postData, new Object[0]);
                webView.dispatchCallback(event, postData);
            }
        }

        // 转发给最后一个tab
        if (hasForumTab) {
            int pos = size - 1;
            View pageHost = (View) tabs.get(pos);
            if (pageHost instanceof GameDetailView) {
                GameDetailView tabView = (GameDetailView) pageHost;
                if (tabView != null && !tabView.isCacheEnabled()) {
                    StatLogger.debug("NetGame#notifyAccountStatusChange# jsonString:" + postData, new Object[0]);
                    tabView.dispatchCallback(event, postData);
                    tabView.goBack();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drawing caches of the refresh layout and each web tab are dropped when the page stops.
        if (refreshLayout != null) {
            refreshLayout.destroyDrawingCache();
        }

        int size = tabs.size();
        for (int pos = 0; pos < size; pos++) {
            WebPageHost pageHost = tabs.get(pos);
            if (pageHost instanceof GameDetailView) {
                GameDetailView tabView = (GameDetailView) pageHost;
                if (tabView != null) {
                    tabView.destroyDrawingCache();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the download button's resources when the page is destroyed.
        if (downloadButton != null) {
            downloadButton.release();
        }
    }

    @Override
    public void share() {
        // Shares only while attached and after onRequestFinished has built the share parameters.
        // The IM-friend share action gets its own stat.
        if (isAdded()) {
            if (mShareParams != null) {
                StatSender.sendShareStat(mShareParams);
                mShareParams.setStatAction("share_stat_action_im_friend", "btn_myfrishare`yxzq_fxtc``");

                Activity activity = getActivity();
                ShareHelper.share(activity, mShareParams);
            }
        }
    }

    @Override
    public final void open(MenuConfig config) {
        // Records the message-button stat and opens the forum message list.
        StatAggregator.getInstance().addStatWithExtras("btn_message", "lt_gd", String.valueOf(gameId), "");
        MorePopupMenu.openForumMessagesDefault(config);
    }

    @Override
    protected final void onPageRelease() {
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            WebPageHost pageHost = tabs.get(i);
            // Each kind of tab gets its own cleanup. A forum tab releases every forum at once.
            if (!(pageHost instanceof GameDetailView) && pageHost != null && pageHost instanceof NativeForum) {
                NativeForum.releaseAll();
            } else if (pageHost != null) {
                if (pageHost instanceof RecommendGroupView) {
                    RecommendGroupView.doNothing();
                } else if (pageHost instanceof GameDetailView) {
                    ((GameDetailView) pageHost).onRetry();
                } else if (pageHost instanceof GameDetailContainerView) {
                    ((GameDetailContainerView) pageHost).release();
                }
            }
        }
    }

    @Override
    public final void onValue(String result) {
        // Called when a forum page finishes loading, this ends the pull refresh and stops the
        // refresh spin.
        refreshLayout.refreshComplete();
        if (refreshButton != null) {
            refreshButton.clearAnimation();
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        // Every failure ends the refresh. "refresh_show_toast" stops the spin, "refresh_normal"
        // also shows an error toast, and other messages leave the spin running.
        refreshLayout.refreshComplete();
        if ("refresh_show_toast".equals(errorMsg)) {
            refreshButton.clearAnimation();
        } else if ("refresh_normal".equals(errorMsg)) {
            ToastUtil.showToast(R.string.refresh_error);
            refreshButton.clearAnimation();
        }
    }

    void updateForumViews(String tag) {
        // The forum tab shows the floating forum controls and hides the footer, and the refresh
        // button appears from the second visit on. Other tabs hide the forum controls and follow
        // the footer setting.
        if ("zq_forum".equals(tag)) {
            forumSlideLayout.setVisibility(View.VISIBLE);
            if (forumTabShown) {
                refreshButton.setVisibility(View.VISIBLE);
            } else {
                forumTabShown = true;
            }
            findViewById(R.id.game_detail_footer).setVisibility(View.GONE);
        } else {
            forumSlideLayout.setVisibility(View.GONE);
            if (AppSettings.getInstance().footerHidden) {
                findViewById(R.id.game_detail_footer).setVisibility(View.GONE);
            } else {
                findViewById(R.id.game_detail_footer).setVisibility(View.VISIBLE);
            }
        }
    }

    void showFirstGuideToast() {
        // The follow guide appears only when it has not been dismissed before and the follow
        // button is visible but not showing the cancel label. The toast must exist, and the drawer
        // must not be in state 0.
        if (CacheManager.getInstance().get("UCGC.game.hideFollowTip") == null
                && followButton.getVisibility() != View.INVISIBLE
                && !StringUtils.isSame("取消订阅", followButton.getText().toString())
                && guideToast != null && drawer.getDrawerState() != 0) {
            guideToast.setVisibility(View.VISIBLE);
        }
    }

    // 用于在论坛里面点击外部链接时，使用客户端拦截处理
    public static final class ForumWebViewClient extends WebViewClient {
        public StringCallback pageListener;

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppUtils.switchToPage("forum", null, url);
            return true;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            // Page finish and page error are reported to the bound tab fragment as success or
            // failure. Errors skip super.
            if (pageListener != null) {
                pageListener.onValue("");
            }
            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (pageListener != null) {
                pageListener.onFailure("");
            }
        }
    }

    public final class GameDetailView extends BrowserStateView implements SlidingDrawer.DrawerContent {
        /**
         * Set by setGeneralLayoutResId: true when the scroll offset is 5 or less. isDrawerOpened
         * reports it.
         */
        private boolean scrollLocked;
        /**
         * Last scroll offset given to setGeneralLayoutResId, replayed by applyPendingDrawerState.
         */
        private int scrollThreshold = 0;
        /**
         * Ensures the JS page event is dispatched only on the first reload.
         */
        boolean loaded = false;
        /** The page this view belongs to (read by its gesture listener). */
        final GameDetailNativePage page = GameDetailNativePage.this;
        /**
         * Fling gestures are read through FlingGestureListener, which gets this view.
         */
        private GestureDetector.SimpleOnGestureListener gestureListener = new FlingGestureListener(this);
        private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
        private ForumWebViewClient forumClient;

        /**
         * White background. The load listener tracks scroll for the drawer, and the forum client
         * handles link clicks and load results.
         */
        public GameDetailView(Context context) {
            super(context);
            setBackgroundColor(getResources().getColor(R.color.white));
            setLoadListener(new WebScrollListener(this, GameDetailNativePage.this));
            forumClient = new ForumWebViewClient();
            setWebViewClient(forumClient);
        }

        @Override
        public final void reloadPage() {
            setGeneralTitle(getUrl());
        }

        /** The web content's scroll offset on one axis. */
        private int webScroll(BridgeMessage.BridgeCommand command) {
            // A result that is not an Integer, including null, counts as 0.
            Object value = commandBus.dispatchForResult(new BridgeMessage(command));
            return value instanceof Integer ? (Integer) value : 0;
        }

        public final void setGeneralTitle(String url) {
            if (!loaded) {
                loaded = true;
                dispatchJsEvent(url, (Map) null);
            }
        }

        @Override
        public final void bindTabFragment(BaseTabFragment fragment) {
            if (fragment instanceof StringCallback) {
                forumClient.pageListener = (StringCallback) fragment;
            }
            super.bindTabFragment(fragment);
        }

        // 控制抽屉的显示
        @Override
        public final boolean onTouchEvent(MotionEvent ev) {
            // On touch down, swipe paging is turned off for any tab after the first. The content
            // is then scrolled down one pixel and back to the offset read from the web page, and
            // the event goes to the gesture detector. The event then also goes to the normal touch
            // handling.
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    int currentTab = GameDetailNativePage.this.viewPager.getCurrentItem();
                    if (currentTab > 0) {
                        GameDetailNativePage.this.viewPager.setPagingEnabled(false);
                    }
                    int scrollY = webScroll(BridgeMessage.BridgeCommand.GET_SCROLL_Y);
                    try {
                        int scrollX = webScroll(BridgeMessage.BridgeCommand.GET_SCROLL_X);
                        scrollTo(scrollX, scrollY + 1);
                        scrollTo(scrollX, scrollY);
                        gestureDetector.onTouchEvent(ev); // 把滑动事件交给gestureDetector处理
                    } catch (Exception e) {
                        StatLogger.error(e);
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public final void setDrawer(SlidingDrawer v) {
        }

        @Override
        public final void applyPendingDrawerState() {
            // Applies the last stored scroll offset again to the drawer's touch mode.
            setGeneralLayoutResId(scrollThreshold);
        }

        final void setGeneralLayoutResId(int scrollY) {
            // An offset above 5 switches the drawer to touch mode 0 and unlocks scrolling. Any
            // other offset selects mode 2 and locks it. For example, 6 gives mode 0 and 5 gives
            // mode 2.
            scrollThreshold = scrollY;
            if (scrollY > 5) {
                GameDetailNativePage.this.drawer.setTouchMode(0);
                scrollLocked = false;
            } else {
                GameDetailNativePage.this.drawer.setTouchMode(2);
                scrollLocked = true;
            }
        }

        @Override
        public final boolean isDrawerOpened() {
            return scrollLocked;
        }
    }
}
