/*
 * Hosts the app's home screen: a bottom radio bar whose four buttons switch between the index,
 * category rank, discovery and user center fragments. switchTab selects the button, opens the
 * fragment through openFragment, and broadcasts "home_tab_changed". onNotify reacts to framework
 * notifications: it updates the discovery badge and flag point, keeps the game info and clicked
 * strategy and gift JSON caches in sync with the game_info module, and refreshes the ad word of
 * the current fragment. A new-user guide mask is started from onWindowVisibilityChanged through
 * showGuide, and in guide state 1 each tab switch moves it one step forward.
 */
package cn.brivovia.gamemanager.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.startup.flow.FlowTask;
import cn.brivovia.gamemanager.startup.flow.StartupFlow;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.adapter.menu.BadgeView;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.GuideStateManager;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current fragment, currentTag, showFragment and getCachedFragment used below are not declared
 * in this class, so they come from HomeContainerView; every navigation here goes through them.
 */
public final class HomeView extends HomeContainerView implements View.OnClickListener, NotificationListener, OnBrowserActionListener {

    /**
     * 广告词接口<BR>
     *
     * 1、更新广告词<BR>
     * 2、提供来源信息<BR>
     */
    public interface AdWordTarget {

        /**
         * 更新广告词
         */
        public void setAdWord(CharSequence adWord);

        /**
         * 来源信息
         */
        public String originFrom();
    }

    /**
     * Passed to showGuide, which calls onDismiss after every mask click its listener handles,
     * whatever the click code.
     */
    public interface MaskDismissListener {
        void onDismiss();
    }

    /**
     * Only share reads this; while it is null, share takes its strings from the application
     * context and sends the stat but does not open the share UI.
     */
    Activity activity;

    /**
     * onNotify dereferences this for the two guild notifications, so it must be set before either
     * of them can arrive.
     */
    Navigator navigator;

    Animation badgeAnimation;

    /** 游戏信息的缓存 */
    private volatile JSONObject gameInfo;

    /** 策略已点击列表 */
    private volatile JSONObject strategiesClicked;

    /** 礼包已点击列表 */
    private volatile JSONObject giftClicked;

    /* 已安装的游戏列表 */
    private Map<String, InstalledGameInfo> installedGames;

    /**
     * Taken from the AdWordTarget fragment that openFragment opened most recently; a fragment that
     * does not implement it leaves the old value.
     */
    private String originFrom;

    private BadgeView badgeView;

    private NGImageView discoveryFlagPoint;

    private int unusedIntA = 0;

    private int unusedIntB = 0;

    RadioGroup bottomNav;

    RadioButton homeButton;

    RadioButton categoriesButton;

    RadioButton discoveryButton;

    RadioButton userCenterButton;

    HomeMaskLayout maskLayout;

    private BrivoViaClientApplication app;

    /**
     * The layout is inflated and the buttons are wired synchronously. Game state, badge counts and
     * login stats are loaded on the background task below, so the view can be shown before they
     * arrive.
     */
    public HomeView(Context context) {
        super(context);
        LayoutInflater localLayoutInflater = LayoutInflater.from(getContext());
        app = BrivoViaClientApplication.getInstance();

        localLayoutInflater.inflate(R.layout.main_page, this);
        bottomNav = (RadioGroup) findViewById(R.id.rgBottomNav);

        homeButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomHome);
        homeButton.setOnClickListener(this);

        categoriesButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomCategories);
        categoriesButton.setOnClickListener(this);

        discoveryButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomDiscovery);
        discoveryButton.setOnClickListener(this);

        userCenterButton = (RadioButton) bottomNav.findViewById(R.id.rbBottomUserCenter);
        userCenterButton.setOnClickListener(this);

        TextView tvBadge = (TextView) findViewById(R.id.text_badge);
        // Wraps the text_badge view; updateDiscoveryBadge is the only place that changes it
        // afterwards.
        badgeView = new BadgeView(BrivoViaClientApplication.getInstance(), tvBadge);

        maskLayout = (HomeMaskLayout) this.findViewById(R.id.maskFrameLayout);
        discoveryFlagPoint = (NGImageView) this.findViewById(R.id.imgDiscoveryFlagPoint);

        // Game state loading and the synchronous message run on the TaskExecutor thread. Results
        // that touch views are posted back through TaskExecutor.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs first so that gameInfo and the clicked lists are loaded before any
                // mark-hiding notification is handled.
                refreshGameState();

                // Scales from 1.0 to 1.3 on both axes around the view's centre (0.5, 0.5 relative
                // to itself) over 200 ms, with an overshoot past the end value.
                badgeAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                badgeAnimation.setInterpolator(new OvershootInterpolator());
                badgeAnimation.setDuration(200);

                Bundle bundle = Framework.getInstance().getNavigator().sendMessageSync("base_msg_get_discovery_tab_count");
                // A null reply leaves the badge and flag point in their inflated state.
                if (bundle != null) {
                    final int count = bundle.getInt("discovery_tab_count");
                    final int count6mxlm = bundle.getInt("discovery_mxlm_count");
                    TaskExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDiscoveryBadge(count);
                            // The flag point is considered only when there is no unread count. For
                            // example, count 0 with mxlm count 3 shows the flag, while count 5
                            // shows "5" on the badge and updateDiscoveryBadge keeps the flag
                            // hidden.
                            if (count <= 0) {
                                setDiscoveryFlagVisible(count6mxlm > 0);
                            }
                        }
                    });
                }

                // One "islogged" stat is sent per construction, and only when an account object
                // exists. Its extra depends on three cases: logged in, not logged in with an empty
                // account name, or not logged in with a name.
                if (AccountInitTask.getInstance().getAccount() != null) {
                    AccountInitTask.getInstance().getAccount();
                    if (AccountUtils.isLoggedIn()) {
                        StatAggregator.getInstance().addStatWithExtra("islogged", "qd_all", "ydl");
                    } else {
                        AccountInitTask.getInstance().getAccount();
                        if (TextUtils.isEmpty(AccountUtils.getAccountName())) {
                            StatAggregator.getInstance().addStatWithExtra("islogged", "qd_all", "wzh");
                        } else {
                            StatAggregator.getInstance().addStatWithExtra("islogged", "qd_all", "yzh");
                        }
                    }
                }

            }
        });
    }

    /**
     * Does nothing when there is no current fragment or when that fragment does not implement
     * AdWordTarget.
     */
    private void setAdWord(CharSequence paramCharSequence) {
        BaseFragmentWrapper localBaseFragment = getCurrentFragment();
        if ((localBaseFragment != null) && ((localBaseFragment instanceof HomeView.AdWordTarget)))
            ((HomeView.AdWordTarget)localBaseFragment).setAdWord(paramCharSequence);
    }

    /**
     * Dispatches on the notification id string. Ids that match no branch are ignored, and several
     * listed ids have empty branches.
     */
    @Override
    public void onNotify(Notification2 paramNotification) {

        Bundle localBundle;
        int unreadCount;

        boolean f;

        // Uses the same rule as the constructor: the flag point depends on the mxlm count only
        // when the unread count is 0 or less.
        if (paramNotification.id.equals("base_biz_discovery_tab_red_point_change")) {
            localBundle = paramNotification.bundle;
            if (localBundle != null) {
                unreadCount = localBundle.getInt("discovery_tab_count", 0);
                f = true;
                if (unreadCount > 0) {
                    f = false;
                }
                updateDiscoveryBadge(unreadCount);
                if (f) {
                    setDiscoveryFlagVisible(localBundle.getInt("discovery_mxlm_count") > 0 ? true : false);
                }

            }
        } else if (paramNotification.id.equals("base_biz_jump_to_my_games_all_games_page")) {
            // Opens the user center on tab index 0 without a login check. If it is already
            // showing, it scrolls to the top instead.
            openUserCenter(0, false);
        } else if (paramNotification.id.equals("base_biz_download_event_progress_update")) {

        } else if (paramNotification.id.equals("base_biz_update_game_info")) {
            try {
                // If the sent string cannot be parsed as JSON, the cache falls back to the game
                // info persisted by ShareHelper.
                gameInfo = new JSONObject(paramNotification.bundle.getString("game_info"));
            } catch (JSONException localJSONException) {
                gameInfo = ShareHelper.getGameInfo();
            }

        } else if (paramNotification.id.equals("base_biz_hide_strategies_marked_icon")) {

            int gameId = paramNotification.bundle.getInt("gameId");
            JSONObject localObject4;
            Bundle paramBundle2;
            try {
                // Acts only when both caches are loaded and the game id is known. The value stored
                // is that game's whole info object, serialized to a string.
                if (gameInfo != null && strategiesClicked != null && gameInfo.has(String.valueOf(gameId))) {
                    localObject4 = gameInfo.getJSONObject(String.valueOf(gameId));
                    strategiesClicked.put(String.valueOf(gameId), localObject4.toString());

                    paramBundle2 = new Bundle();
                    // The whole updated list is sent synchronously, so the game_info module holds
                    // the same contents as this cache.
                    paramBundle2.putString("strategies_clicked_list", strategiesClicked.toString());
                    Framework.getInstance().getNavigator()
                            .sendMessageSync("game_info_update_strategies_clicked_list", paramBundle2);
                }
            } catch (JSONException localJSONException1) {
                StatLogger.error(localJSONException1);
            }

        } else if (paramNotification.id.equals("base_biz_hide_gift_marked_icon")) {

            int gameId = paramNotification.bundle.getInt("gameId");
            JSONObject localObject = null;
            try {
                if (gameInfo != null && giftClicked != null && (gameInfo.has(String.valueOf(gameId)))) {
                    // Records the click time. A repeated click overwrites the earlier timestamp
                    // under the same key.
                    giftClicked.put(String.valueOf(gameId), System.currentTimeMillis());
                    localBundle = new Bundle();
                    localBundle.putString("gift_clicked_list", giftClicked.toString());
                    Framework.getInstance().getNavigator().sendMessageSync("game_info_update_gift_clicked_list", localBundle);

                    // Reloads the persisted game info rather than using the gameInfo field, sets
                    // hasIncrKa to 0 for this game and saves it back. The gameInfo field itself is
                    // left unchanged here.
                    localObject = ShareHelper.getGameInfo();
                    //如果有礼包可用也只会加1，不会超过1个。所以这里直接置0
                    localObject.getJSONObject(String.valueOf(gameId)).put("hasIncrKa", 0);
                    ShareHelper.saveGameInfo(localObject.toString());
                }
            } catch (JSONException localJSONException) {
                StatLogger.error(localJSONException);
            }
        } else if (paramNotification.id.equals("base_biz_package_installed")) {
            InstalledGameInfo installedGameInfo = (InstalledGameInfo) paramNotification.bundle.getParcelable("installed_game_info");
            if (installedGameInfo != null) {
                // The key is the game id as a string, which matches the keys used by gameInfo and
                // the clicked lists.
                String key = String.valueOf(installedGameInfo.gameId);
                if (installedGames != null) {
                    installedGames.put(key, installedGameInfo);
                }
                // Reloads all three caches from ShareHelper and the game_info module after any
                // install change.
                refreshGameState();
            }
        } else if (paramNotification.id.equals("base_biz_package_uninstalled")) {
            InstalledGameInfo installedGameInfo = (InstalledGameInfo) paramNotification.bundle.getParcelable("installed_game_info");
            if (installedGameInfo != null) {
                String key = String.valueOf(installedGameInfo.gameId);
                if (installedGames != null) {
                    installedGames.remove(key);
                }
                refreshGameState();
            }
        } else if (paramNotification.id.equals("base_biz_refresh_cate_key_word")) {
            // The reply bundle is dereferenced directly, so this branch expects the search module
            // to always answer.
            Bundle localBundle2 = Framework.getInstance().getNavigator().sendMessageSync("search_get_recommend_keyword");
            ArrayList<RecommendKeywordInfo> localArrayList = localBundle2.getParcelableArrayList("search_recommend_keyword");
            if (localArrayList != null && !localArrayList.isEmpty()) {
                int i = localArrayList.size();

                // nextInt(size) gives 0 to size-1. For example, with 4 keywords the index is 0, 1,
                // 2 or 3. The index is stored in the static field, so the last pick is visible
                // outside this view.
                keywordIndex = new Random().nextInt(i);
                RecommendKeywordInfo rki = (RecommendKeywordInfo) localArrayList.get(keywordIndex);
                setAdWord(rki.adWord);

                // After the ad word is set, the search panel is told to refresh with an empty
                // bundle.
                Notification2 notification = new Notification2("base_biz_refresh_search_panel_key_word");
                notification.bundle = Bundle.EMPTY;
                Framework.getInstance().getNavigator().sendNotification(notification);
            }
        } else if (paramNotification.id.equals("base_biz_tab_usercenter_redpoint_state")) {
        } else if (paramNotification.id.equals("guild_password_validate_pass")) {
            navigator.openDialog(cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment.class.getName(), null);
        } else if (paramNotification.id.equals("guild_password_set_sucess")) {
            navigator.openDialog(cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment.class.getName(), null);
        }
    }

    /**
     * 处理外部传入的参数 包括tab 和 所点击的游戏信息
     */
    public void handleArguments(Bundle bundle) {

        if ((bundle != null) && (!bundle.isEmpty())) {
            boolean launchmygamespage = bundle.getBoolean("launchmygamespage", false);
            String params = bundle.getString("params");

            JSONObject paramsJson = ToastUtil.parseJson(params);
            // checkLogin is true only when "params" parses to JSON whose checkLogin is true; a
            // missing or unparsable value gives false.
            boolean checkLogin = paramsJson != null && paramsJson.optBoolean("checkLogin");

            StatLogger.debug("HomeFragment# initCurrentFragment displayMyGamesPageAsDefault "
                    + launchmygamespage, new Object[0]);

            if (launchmygamespage) {
                int myGames = bundle.getInt("mygamesIndex", 0);
                StatLogger.debug("HomeFragment# initCurrentFragment myGameIndex " + myGames, new Object[0]);

                // The my-games flag takes priority over launchPageType, and the mygamesIndex
                // defaults to 0.
                openUserCenter(myGames, checkLogin);

            } else {
                String pageType = bundle.getString("launchPageType");
                // A missing or empty page type opens the index tab ("main").
                pageType = TextUtils.isEmpty(pageType) ? "main" : pageType;
                StatLogger.debug("HomeFragment# initCurrentFragment pageType " + pageType,
                        new Object[0]);
                String h5Params = bundle.getString("h5Params");
                StatLogger.debug("HomeFragment# initCurrentFragment h5Params " + h5Params,
                        new Object[0]);

                JSONObject prramaObject = null;
                // h5Params that fail to parse are dropped, and switchTab then receives a null
                // param, which produces an empty query string for the rank page.
                if (!TextUtils.isEmpty(h5Params)) {
                    try {
                        prramaObject = new JSONObject(h5Params);
                    } catch (JSONException localJSONException) {
                        // Do nothing.
                    }
                }

                // isSelectCategory is true here, so a rank launch always rebuilds the rank URL,
                // even when a cached rank fragment exists.
                switchTab(pageType, prramaObject, true, checkLogin);
            }

            bundle.clear();
        }
    }

    /**
     * Discovery and the user center are unchecked by hand before clearCheck and check, so no two
     * radio buttons stay checked at once. Does nothing while bottomNav is null.
     */
    public void selectTab(int pageId) {
        if (bottomNav != null) {
            RadioButton button = (RadioButton) bottomNav.findViewById(R.id.rbBottomDiscovery);
            button.setChecked(false);
            button = (RadioButton) bottomNav.findViewById(R.id.rbBottomUserCenter);
            button.setChecked(false);
            bottomNav.clearCheck();
            bottomNav.check(pageId);
        }
    }

    /**
     * Taps never force a rank URL rebuild, because isSelectCategory is false. Only the category
     * tap passes a param, {"refresh": true}, which becomes part of the query string.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbBottomHome:
                switchTab("main", null, false, false);
                break;
            case R.id.rbBottomCategories:
                JSONObject jsonObject = new JSONObject();
                ToastUtil.putJson(jsonObject, "refresh", Boolean.valueOf(true));
                switchTab("rank", jsonObject, false, false);
                break;
            case R.id.rbBottomDiscovery:
                StatAggregator.getInstance().incrementCount("tab_discovery```");
                switchTab("discovery", null, false, false);
                break;
            case R.id.rbBottomUserCenter:
                StatAggregator.getInstance().incrementCount("tab_mygame```");
                switchTab("mygame", null, false, false);
                break;
        }
    }

    /**
     * If the user center is already showing, it scrolls to the top and reruns the login check, and
     * tabIndex is ignored. Otherwise the button is selected and the fragment is opened with
     * tabIndex as its tab_index.
     */
    private void openUserCenter(int tabIndex, boolean needLoginCheck) {

        BaseFragmentWrapper fW = getCurrentFragment();

        if ((fW != null) && (fW instanceof UserCenterFragment)) {
            fW.scrollToTop();
            ((UserCenterFragment) fW).handleLoginCheck(needLoginCheck);
        } else {
            selectTab(R.id.rbBottomUserCenter);
            openFragment(UserCenterFragment.class.getName(), Integer.valueOf(tabIndex), needLoginCheck);
        }
    }

    /**
     * 打开Fragment
     *
     * @param name Fragment对应的类
     * @param msg  页面url（String）或tab序号（Integer）
     * @param isAutoExecute 是否需要自动执行，我的游戏需要校验登录，因此这里做个参数传递
     */
    private void openFragment(String name, Object msg, boolean isAutoExecute) {

        // Leaving the user center is reported to AppUtils before the next fragment replaces it.
        if (UserCenterFragment.class.getName().equals(currentTag)) {
            AppUtils.onLeaveUserCenter();
        }

        Bundle bundle = new Bundle();
        // A String msg becomes "url" and an Integer becomes "tab_index"; null or any other type
        // adds neither. For example, openUserCenter(-1, ...) puts tab_index -1.
        if ((msg != null) && (msg instanceof String)) {
            bundle.putString("url", (String) msg);
        }

        if ((msg != null) && (msg instanceof Integer)) {
            bundle.putInt("tab_index", ((Integer) msg).intValue());
        }
        bundle.putBoolean("checkLogin", isAutoExecute);
        // force_cache is set on every fragment opened from here.
        bundle.putBoolean("force_cache", true);

        // When showFragment returns null, originFrom and the saved from-page keep their previous
        // values.
        BaseFragmentWrapper fragment = (BaseFragmentWrapper) showFragment(name, bundle);
        if (fragment != null) {
            if (fragment instanceof HomeView.AdWordTarget) {
                originFrom = ((HomeView.AdWordTarget) fragment).originFrom();
            }
            AppUtils.saveFromPage(fragment.getClass().getName());
        }
    }

    /**
     * The last random keyword index chosen by the onNotify refresh, switchTab's index branch or
     * showRandomAdWord.
     */
    public static int keywordIndex;

    public final static void resetState() {
    }

    /**
     * Read by the guide mask's close handler to choose a stat extra. It is set for every switchTab
     * call, including tab names that match no branch.
     */
    String currentTab = "";

    /**
     * 切换Tab<BR>
     * 逻辑：<BR>
     * a、切换RadioButton状态： #selectTab <BR>
     * b、是否创建过相同的Tab，如创建过：<BR>
     * 1、是否强制刷新：更新当前Fragment的URL <BR>
     * 2、未创建：创建 <BR>
     */
    final void switchTab(String tab, JSONObject param, boolean isSelectCategory, boolean needLoginCheck) {
        currentTab = tab;

        String url = null;

        if (TextUtils.equals("main", tab)) {
            selectTab(R.id.rbBottomHome);

            // On the first switch to the index fragment, it counts the tab, opens the fragment,
            // then picks a random ad word and sends an "ad_show" stat. When the index fragment is
            // already showing, showRandomAdWord only reshuffles the ad word.
            if (!IndexFragment.class.getName().equals(currentTag)) {
                StatAggregator.getInstance().incrementCount("tab_index```");
                openFragment(IndexFragment.class.getName(), null, false);
                Bundle localBundle = Framework.getInstance().getNavigator()
                        .sendMessageSync("search_get_recommend_keyword");
                ArrayList<RecommendKeywordInfo> recommendKeywordList = localBundle
                        .getParcelableArrayList("search_recommend_keyword");
                if (recommendKeywordList != null) {
                    int rkcSize = recommendKeywordList.size();

                    if (rkcSize > 0) {
                        HomeView.keywordIndex = new Random().nextInt(rkcSize);
                        RecommendKeywordInfo rki = (RecommendKeywordInfo) recommendKeywordList.get(HomeView.keywordIndex);
                        setAdWord(rki.adWord);  // 设置广告词
                        StatSender.sendStatAsync(null, "ad_show", "ss_mrgjc", rki.adWord, "",
                                String.valueOf(rki.admId), String.valueOf(rki.adpId));
                    }
                }
            } else {
                getCurrentFragment();
                IndexFragment.emptyHook();
                showRandomAdWord();
            }

            //如果是用户指南，且mask为显示中
            GuideStateManager.getInstance();
            // In guide state 2, the index fragment receives this view's mask layout when it is
            // current.
            if ((GuideStateManager.getGuideState() == 2)
                    && (getCurrentFragment() != null)
                    && (getCurrentFragment() instanceof IndexFragment)) {
                ((IndexFragment) getCurrentFragment()).maskLayout = maskLayout;
            }

        } else if (TextUtils.equals("category", tab) || TextUtils.equals("rank", tab)) {
            GuideStateManager.getInstance();
            // In guide state 1 with the mask visible, each tab moves the
            // highlight one step. Rank moves it to the discovery container, discovery to the user
            // center, and "mygame" replaces it with the closing dialog.
            if ((GuideStateManager.getGuideState() == 1) && (maskLayout.getVisibility() == View.VISIBLE)) {
                // At this step the highlight moves from the categories button to the discovery
                // container.
                maskLayout.showMask(bottomNav.findViewById(R.id.rlDiscoveryRadioContainer));
                StatAggregator.getInstance().addStatWithExtras("btn_nextpage", "xsyd_all", "bd", "");
            }

            selectTab(R.id.rbBottomCategories);
            // Turns param into a query string appended to rank.html; a null param adds nothing.
            String paramString = AppUtils.toQueryString(param);
            // The URL is built when rank is already current, when no cached rank fragment exists,
            // or when the caller forces it. Otherwise url stays null and openFragment adds no
            // "url", so the cached rank page is shown as it was.
            if ((CategoryRankFragment.class.getName().equals(currentTag))
                    || (getCachedFragment(CategoryRankFragment.class.getName()) == null)
                    || (isSelectCategory)) {
                url = PageRouter.getHtmlUrl(BrivoViaClientApplication.getInstance()) + "/rank.html" + paramString;
            }
            if (!CategoryRankFragment.class.getName().equals(currentTag)) {
                StatAggregator.getInstance().incrementCount("tab_categorylist```");
                openFragment(CategoryRankFragment.class.getName(), url, false);
            } else {
                showRandomAdWord();
            }
        } else if (TextUtils.equals("discovery", tab)) {
            GuideStateManager.getInstance();
            if ((GuideStateManager.getGuideState() == 1) && (maskLayout.getVisibility() == View.VISIBLE)) {
                maskLayout.showMask(bottomNav.findViewById(R.id.rlUserCenterRadioContainer));
                StatAggregator.getInstance().addStatWithExtras("btn_nextpage", "xsyd_all", "fx", "");
            }

            selectTab(R.id.rbBottomDiscovery);
            // Switching to discovery while it is already current only reselects the button.
            if (!DiscoveryFragment.class.getName().equals(currentTag))
                openFragment(DiscoveryFragment.class.getName(), null, false);

        } else if (TextUtils.equals("mygame", tab)) {
            GuideStateManager.getInstance();
            if ((GuideStateManager.getGuideState() == 1) && (maskLayout.getVisibility() == View.VISIBLE)) {
                // 清除高亮区域，改为显示指南结束对话框
                HomeMaskLayout mask = maskLayout;
                // With emptyTarget false, onWindowVisibilityChanged will not start the guide
                // again, and the dialog stays in its place.
                mask.emptyTarget = false;
                // The empty rect clears the highlight. The loading bar and guide image are removed
                // before the dialog is inflated into the mask.
                mask.targetRect.setEmpty();
                mask.removeView(mask.loadingBar);
                mask.removeView(mask.guideImage);
                mask.invalidate();
                // Inflating with a non-null root attaches the layout and returns the root, so the
                // two button lookups search the whole mask.
                View dialogView = mask.inflater.inflate(R.layout.user_guide_mask_dialog, mask);
                GuideDialogClickListener clickListener = new GuideDialogClickListener(mask);
                dialogView.findViewById(R.id.btn_confirm).setOnClickListener(clickListener);
                dialogView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
                StatAggregator.getInstance().addStatWithExtras("btn_nextpage", "xsyd_all", "wd", "");
            }
            // The button is selected here even when openUserCenter is skipped because the user
            // center is already current.
            selectTab(R.id.rbBottomUserCenter);
            if (!UserCenterFragment.class.getName().equals(currentTag))
                openUserCenter(-1, needLoginCheck);
        }

        // Sent with sendMessage rather than sendMessageSync, once for every switchTab call.
        Bundle bundle = new Bundle();
        bundle.putString("index", tab);
        Framework.getInstance().getNavigator().sendMessage("home_tab_changed", bundle);
    }

    /** 随机显示一条推荐广告词 */
    private void showRandomAdWord() {
        Bundle localBundle = Framework.getInstance().getNavigator().sendMessageSync("search_get_recommend_keyword");
        ArrayList<RecommendKeywordInfo> keywordInfoList = localBundle.getParcelableArrayList("search_recommend_keyword");
        if (keywordInfoList != null) {
            int adWordCount = keywordInfoList.size();
            if (adWordCount > 0) {
                keywordIndex = new Random().nextInt(adWordCount);
                RecommendKeywordInfo rki = keywordInfoList.get(keywordIndex);
                setAdWord(rki.adWord);
                StatSender.sendStatAsync(null, "ad_show", "ss_mrgjc", rki.adWord, "", String.valueOf(rki.admId), String.valueOf(rki.adpId));
            }
        }
    }

    /** 重新加载游戏信息及已点击列表 */
    final void refreshGameState() {
        // Both clicked lists are parsed in one try block. If the strategies string fails to parse,
        // giftClicked is not reassigned and keeps its old value.
        gameInfo = ShareHelper.getGameInfo();

        Bundle paramBundle1 = Framework.getInstance().getNavigator()
                .sendMessageSync("game_info_get_strategies_clicked_list");
        Bundle paramBundle2 = Framework.getInstance().getNavigator()
                .sendMessageSync("game_info_get_gift_clicked_list");

        try {
            strategiesClicked = new JSONObject(paramBundle1.getString("strategies_clicked_list"));
            giftClicked = new JSONObject(paramBundle2.getString("gift_clicked_list"));
        } catch (JSONException localJSONException) {
            StatLogger.error(localJSONException);
        }

    }

    @Override
    public void share() {
        Context context;
        if (activity != null) {
            context = activity;
        } else {
            context = BrivoViaClientApplication.getInstance();
        }
        ShareParameter shareParameter = new ShareParameter();
        String title = context.getString(R.string.share_user_title);
        String content = context.getString(R.string.share_user_content);
        String shareUrl = context.getString(R.string.share_content_ad_url_default);
        String imageUrl = context.getString(R.string.share_image_url);
        String iconUrl = context.getString(R.string.share_icon_url);
        shareParameter.put("title", title);
        // The non-greedy pattern removes each tag from "<" to the nearest ">", including tags that
        // span newlines. For example, "<b>Hi</b> all" becomes "Hi all".
        shareParameter.put("content", content.replaceAll("<(.|\n)*?>", ""));
        shareParameter.put("shareUrl", shareUrl);
        shareParameter.put("adWord", "");
        shareParameter.put("adUrl", "");
        shareParameter.put("imgUrl", imageUrl);
        shareParameter.put("iconUrl", iconUrl);
        shareParameter.put("from", "self");
        StatSender.sendShareStat(shareParameter);
        if (activity != null) {
            shareParameter.setStatAction("share_stat_action_im_friend", "btn_myfrishare`qt_fxtc``");
            ShareHelper.share(activity, shareParameter);
        }
    }

    /**
     * A positive num shows the badge with the count, capped as text: for example 7 shows "7" and
     * 150 shows "99+". Zero or a negative num hides the badge. The flag point is hidden in both
     * cases, and a null badgeView makes the whole call a no-op.
     */
    final void updateDiscoveryBadge(final int num) {
        if (badgeView != null) {
            BadgeView nbv = badgeView;

            if (num > 0) {
                nbv.setBackgroundResource(R.drawable.ng_toolbar_icon_notification_point_bg);
                nbv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                String text;
                if (num > 99) {
                    nbv.setTextSize(10);
                    text = "99+";
                } else {
                    nbv.setTextSize(10);
                    text = String.valueOf(num);
                }
                nbv.setText(text);
                nbv.setGravity(Gravity.CENTER);
                nbv.position = 2;
                nbv.setVisibility(View.GONE);
                nbv.show();
                discoveryFlagPoint.setVisibility(View.GONE);
            } else {
                nbv.hide();
                discoveryFlagPoint.setVisibility(View.GONE);
            }

        }
    }

    private void setDiscoveryFlagVisible(boolean visibility) {
        if (visibility) {
            discoveryFlagPoint.setVisibility(View.VISIBLE);
        } else {
            discoveryFlagPoint.setVisibility(View.GONE);
        }
    }

    /**
     * 如果需要显示在发现Tab上时，调用本方法展示用户指南遮罩层
     */
    public void showGuide(final HomeView.MaskDismissListener listener) {
        if (listener != null) {
            maskLayout.listener = new MaskFrameLayout.OnMaskClickListener() {
                @Override
                public void onMaskClick(int paramInt) {
                    // 65537：进入下一页
                    if (paramInt == 65537) {
                        switchTab("main", null, false, false);
                    }
                    // 2：关闭遮罩层
                    if (paramInt == 2) {
                        GuideStateManager.getInstance();
                        if (GuideStateManager.getGuideState() == 1) {
                            // 指南统计：遮罩层关闭事件
                            if ("main".equals(currentTab)) {
                                StatAggregator.getInstance().addStatWithExtras("btn_close", "xsyd_all", "bd", "");
                            } else if ("rank".equals(currentTab)) {
                                StatAggregator.getInstance().addStatWithExtras("btn_close", "xsyd_all", "fx", "");
                            } else if ("discovery".equals(currentTab)) {
                                StatAggregator.getInstance().addStatWithExtras("btn_close", "xsyd_all", "wd", "");
                            } else if ("mygame".equals(currentTab)) {
                                StatAggregator.getInstance().addStatWithExtras("btn_close", "xsyd_all", "ks", "");
                            }

                        } else {
                            // 点击遮罩层“关闭”按钮统计
                            if ("main".equals(currentTab)) {

                                StatAggregator.getInstance().addStatWithExtras("btn_closeguild", "qdapp_sjyh", "", "");
                            }
                        }

                    } else if (paramInt == 65537) {
                        StatAggregator.getInstance().addStatWithExtras("btn_nextpage", "xsyd_all", "ks", "");
                    } else if (paramInt == 1) {
                        // 点击遮罩层中“发现”图标统计
                        StatAggregator.getInstance().addStatWithExtras("btn_discoveryguild", "qdapp_sjyh", "", "");
                    }
                    listener.onDismiss();
                }
            };
        }

        View btnView;
        GuideStateManager.getInstance();
        if (GuideStateManager.getGuideState() == 1) {
            maskLayout.dismissOnTouch = false;
            btnView = bottomNav.findViewById(R.id.rbBottomCategories);
        } else {
            maskLayout.dismissOnTouch = true;
            btnView = bottomNav.findViewById(R.id.rlDiscoveryRadioContainer);
        }

        maskLayout.showMask(btnView);

        // Show stats are sent only when the mask has a target after showMask; a mask without a
        // target records nothing.
        if (maskLayout.emptyTarget == false) {
            GuideStateManager.getInstance();
            if (GuideStateManager.getGuideState() == 1) {
                // 用户指南：遮罩层展示事件统计
                StatAggregator.getInstance().addStatWithExtras("pg_newguide", "xsyd_all", "bd", "");
            } else {
                // 遮罩层展示统计
                StatAggregator.getInstance().addStatWithExtras("pg_discoveryguild", "qdapp_sjyh", "", "");
            }

        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The guide is posted rather than run inline, so it runs after the
        // current message has finished.
        if ((visibility == View.VISIBLE) && maskLayout.emptyTarget) {
            maskLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    HomeView.this.showGuide(null);
                    // If there is still no target after showGuide, the open guide is cleared. Only
                    // the first entry of tasks, in its iteration order, is executed.
                    if (maskLayout.emptyTarget) {
                        GuideStateManager.getInstance();
                        GuideStateManager.clearOpenGuide();
                        // 执行启动流程中排在最前的任务
                        StartupFlow flow = StartupFlow.getInstance();
                        // The flow is skipped when its task map is null or empty.
                        if (flow.tasks != null && !flow.tasks.isEmpty()) {
                            Iterator<Map.Entry<FlowTask, Object>> iterator = flow.tasks.entrySet().iterator();
                            if (iterator.hasNext()) {
                                iterator.next().getKey().execute();
                            }
                        }
                    }
                }
            }, 0);
        }
    }

}
