/*
 * Hosts the home screen. It inflates the main layout, puts a single HomeView of bottom-navigation
 * tabs inside it, and routes launch arguments to the right tab. dispatchRequest reads the fragment
 * arguments, remembers them in requestArgs and turns each request into a Bundle for
 * HomeView.handleArguments. onResume and beforePopBackStackTo dispatch again only when the
 * arguments are not the remembered ones. Subscribed notifications scroll the current tab to the
 * top, reset the action bar state, forward download counts or queue the user guide on the startup
 * flow. Quitting takes two back presses within three seconds, and theme changes restyle the tab
 * bar.
 */
package cn.brivovia.gamemanager.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.activity.QuitHelper;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.settings.util.SettingsCleaner;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.flow.FlowTask;
import cn.brivovia.gamemanager.startup.flow.StartupFlow;
import cn.brivovia.gamemanager.startup.init.flow.StartupStats;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.theme.listener.ThemeChangeListener;
import cn.brivovia.library.theme.manager.ThemeManager;
import cn.brivovia.library.theme.util.ThemeHelper;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.scroll.ScrollStateProvider;
import cn.brivovia.library.util.GuideStateManager;
import cn.brivovia.library.util.MonkeyTestHelper;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.roms.RomUtil;
import cn.brivovia.share.core.ShareHelper;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.lt.R;

@StatTag("九游起始页")
@EventSubscriber({
        "base_biz_home_refresh_main",
        "base_biz_home_update_actionbar",
        "base_biz_update_action_bar",
        "base_biz_download_event_complete",
        "base_biz_delete_download_record_complete",
        "base_biz_download_event_cancel",
        "base_biz_download_event_new_download_task",
        "BASE_BIZ_SHOW_USER_GUILD_ALERT"
})
public class HomeFragment extends BaseFragmentWrapper implements ThemeChangeListener {

    // Set by the first back press. A second press while it is true quits and clears it. A
    // HomeFragmentTask holding this fragment is posted 3000 ms after the first press.
    boolean exitPending = false;
    // The arguments last dispatched. They are compared with Bundle.equals, which Bundle does not
    // override, so a new Bundle with identical content still counts as different.
    private Bundle requestArgs;

    // Created lazily by initTabs once R.id.container can be found; null until then.
    private HomeView tabs;

    @Override
    public Class getHostActivity() {
        return HomeActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call and reused afterwards, which keeps the
        // HomeView that initTabs added to it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.main, container, false);
        }
        // Runs on every view creation so pending launch arguments reach a tab. The initTabs call
        // inside it does nothing after the first success.
        dispatchRequest();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        {
            // initTime is set only while it is still zero or negative, so only the first view
            // creation is measured from StartupStats.startTime.
            StartupStats stats = StartupStats.getInstance();
            long time = System.currentTimeMillis() - StartupStats.getInstance().startTime;
            if (stats.initTime <= 0) {
                stats.initTime = time;
            }
            if (StatLogger.isDebugEnabled()) {
                Log.d("init_time#", "-------------------cur_time:" + (System.currentTimeMillis() - BrivoViaClientApplication.startTime) + " dex:" + BrivoViaClientApplication.initDuration);
            }
            // The flag is cleared before sending, so later view creations skip the report. The
            // value is milliseconds since application start; for example, 1850 gives
            // ["init_home`1850``=1"].
            if(StartupStats.enabled){
                StartupStats.enabled = false;
                String stat = String.format("[\"init_home`%d``=1\"]", System.currentTimeMillis() - BrivoViaClientApplication.startTime);
                StatAggregator.getInstance().sendStatsRequest(stat, null);
            }
        }
    }

    @Override
    public void beforePopBackStackTo(Bundle args) {
        super.beforePopBackStackTo(args);
        // Dispatches again only if arguments were dispatched before and the incoming Bundle is a
        // different object. The new Bundle is stored first because dispatchRequest reads it back
        // through getBundleArguments.
        if (requestArgs != null && !requestArgs.equals(args)) {
            setBundleArguments(args);
            dispatchRequest();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up arguments that were replaced while the fragment was not resumed.
        if (requestArgs != null && !requestArgs.equals(getBundleArguments())) {
            dispatchRequest();
        }
        //需要直接打开浮标引导时，弹出浮标引导页面并重置标记
        if (PrefManager.getInstance().getPrefs().getBoolean("prefs_key_float_guide_open_directly", false)) {
            // Records whether accessibility is enabled as a success or failure stat with the
            // formatted current time. In both cases the guide opens and the preference is reset,
            // so the guide fires only once per setting of the flag.
            if (RomUtil.isAccessublityEnable(getActivity())) {
                StatAggregator.getInstance().addStatWithExtras("assistedsuccess",
                        "kqfzsz", StatAggregator.getInstance().formatTime(System.currentTimeMillis()), "");
            } else {
                StatAggregator.getInstance().addStatWithExtras("assistedfailed",
                        "kqfzsz", StatAggregator.getInstance().formatTime(System.currentTimeMillis()), "");
            }
            sendMessage("msg_floating_guide_open_float_guide_fragment");
            PrefManager.getInstance().getPrefs().putBoolean("prefs_key_float_guide_open_directly", false);
        }
        // Paired with the unregister in onDestroy, not onPause, so the listener stays registered
        // while the fragment is paused.
        ThemeManager.getInstance().register(this);
        StartupStats.getInstance().scheduleReport();
    }

    @Override
    public void onStart() {
        super.onStart();
        BehaviorStat behaviorStat = BehaviorStat.getInstance();
        // Each start opens a new behavior group, keyed by page id plus the current time, with the
        // order counter reset to 0. This fragment and then the visible tab are recorded into that
        // group.
        behaviorStat.groupId = ToastUtil.getPageId() + "_" + System.currentTimeMillis();
        behaviorStat.orderId =  0;
        BehaviorStat.getInstance().recordFragmentDisplay(this);
        // tabs is used without a null check, so this relies on initTabs having found the container
        // during onCreateView.
        BaseFragmentWrapper fragment = tabs.getCurrentFragment();
        if(fragment != null && fragment != this){
            BehaviorStat.getInstance().recordFragmentDisplay(fragment);
        }
    }

    // Idempotent. HomeView is created, wired to notifications and attached only once. Every path
    // that touches tabs calls this first; tabs stays null until the root view has been inflated.
    private void initTabs() {
        if (tabs == null) {
            ViewGroup container = (ViewGroup) findViewById(R.id.container);
            // Returning here leaves tabs null, so a later call can try again.
            if (container == null) {
                return;
            }
            System.currentTimeMillis();
            tabs = new HomeView(getActivity());
            tabs.hostFragment = this;
            // 订阅底部导航相关的事件
            tabs.navigator = Framework.getInstance().getNavigator();
            tabs.navigator.registerNotification("base_biz_discovery_tab_red_point_change", tabs);
            tabs.navigator.registerNotification("base_biz_jump_to_my_games_all_games_page", tabs);
            tabs.navigator.registerNotification("base_biz_download_event_progress_update", tabs);
            tabs.navigator.registerNotification("base_biz_update_game_info", tabs);
            tabs.navigator.registerNotification("base_biz_hide_strategies_marked_icon", tabs);
            tabs.navigator.registerNotification("base_biz_hide_gift_marked_icon", tabs);
            tabs.navigator.registerNotification("base_biz_package_installed", tabs);
            tabs.navigator.registerNotification("base_biz_package_uninstalled", tabs);
            tabs.navigator.registerNotification("base_biz_refresh_cate_key_word", tabs);
            tabs.navigator.registerNotification("base_biz_tab_usercenter_redpoint_state", tabs);
            tabs.navigator.registerNotification("guild_password_validate_pass", tabs);
            tabs.navigator.registerNotification("guild_password_set_sucess", tabs);
            tabs.navigator.registerNotification("guild_password_set_sucess", tabs);
            // The activity and host fragment are set before the view is attached to the container.
            tabs.activity = getActivity();
            container.addView(tabs);
            // Started once together with the tab creation and stopped in onDestroy.
            MonkeyTestHelper.startMonkeyTest();
        }
    }

    void dispatchRequest() {
        initTabs();
        // Stored so that onResume and beforePopBackStackTo can tell when new arguments arrive.
        requestArgs = getBundleArguments();
        if (requestArgs != null && !requestArgs.isEmpty()) {
            String request = requestArgs.getString("request");
            // Maps the target class name to a launchPageType: IndexFragment to main,
            // CategoryRankFragment to rank, DiscoveryFragment to discovery, UserCenterFragment to
            // mygame. Each mapped case also passes the params string. Any other name shows the
            // default page without params.
            if ("request_jump_to_fragment".equals(request)) {
                String fragmentName = requestArgs.getString("main_fragment_name");
                String params = requestArgs.getString("params");
                Bundle extra = new Bundle();
                extra.putString("params", params);
                if (IndexFragment.class.getName().equals(fragmentName)) {
                    extra.putString("launchPageType", "main");
                    tabs.handleArguments(extra);
                } else if (CategoryRankFragment.class.getName().equals(fragmentName)) {
                    extra.putString("launchPageType", "rank");
                    tabs.handleArguments(extra);
                } else if (DiscoveryFragment.class.getName().equals(fragmentName)) {
                    extra.putString("launchPageType", "discovery");
                    tabs.handleArguments(extra);
                } else if (UserCenterFragment.class.getName().equals(fragmentName)) {
                    extra.putString("launchPageType", "mygame");
                    tabs.handleArguments(extra);
                }else {
                    this.showDefaultPage();
                }
            } else if ("request_jump_to_my_games_page".equals(request)) {
                // Opens the my-games page at index 0, passes the params along and counts the
                // button stat.
                Bundle extra = new Bundle();
                extra.putBoolean("launchmygamespage", true);
                extra.putInt("mygamesIndex", 0);
                extra.putString("params", requestArgs.getString("params"));
                tabs.handleArguments(extra);
                StatAggregator.getInstance().incrementCount("btn_mygame`sjzm``");

            } else if ("request_to_main".equals(request)) {
                // Forwards the original arguments to the tabs unchanged.
                tabs.handleArguments(getBundleArguments());
            } else if ("bundle_request_share".equals(request)) {
                // Switches to the main tab first, then starts sharing with the ShareParameter
                // stored in the arguments.
                Bundle bundle = new Bundle();
                bundle.putString("launchPageType", "main");
                tabs.handleArguments(bundle);
                ShareHelper.startShareActivity((ShareParameter) requestArgs.getParcelable("bundle_share_parameter"));
            } else {
                this.showDefaultPage();
            }
        } else {
            // With no arguments, a page is chosen only when no tab is showing yet, so a recreated
            // view keeps its current tab.
            if (tabs.getCurrentFragment() == null) {
                showDefaultPage();
            }
        }
    }

    private void showDefaultPage() {
        Bundle extra = new Bundle();
        // Carries over the launchmygamespage flag, which is false when absent, so the default page
        // can be the my-games page.
        boolean ifLaunchMyGamesPage = getBundleArguments().getBoolean("launchmygamespage", false);
        extra.putBoolean("launchmygamespage", ifLaunchMyGamesPage);
        tabs.handleArguments(extra);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // On a real state restore, the home tab is reselected when the saved current tag is
        // IndexFragment.
        if (savedInstanceState != null) {
            if (this.tabs == null) {
                return;
            }
            if (IndexFragment.class.getName().equals(this.tabs.currentTag)) {
                this.tabs.selectTab(R.id.rbBottomHome);
            }

        }

        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean goBack() {
        // 3秒内再次按返回键才退出
        if (exitPending) {
            exitPending = false;
            // The second press within the window sends base_biz_exit before settings are cleaned
            // and the activity is quit.
            Notification2 nc = Notification2.create("base_biz_exit");
            Framework.getInstance().getNavigator().sendNotification(nc);
            SettingsCleaner.clean();
            QuitHelper.quitActivity(getActivity());
        } else {
            ToastUtil.showToast(R.string.exit_toast);
            exitPending = true;
            // The task is handed this fragment and run by TaskExecutor after 3000 ms.
            HomeFragmentTask task = new HomeFragmentTask(this);
            TaskExecutor.postDelayed(3000L, task);
        }
        // True in both branches, so the back press is always consumed here.
        return true;
    }

    @Override
    public void onNotify(Notification2 nc) {
        /*
         * 刷新首页时，如果当前fragment已滚动，则滚动到顶部
         */
        if ("base_biz_home_refresh_main".equals(nc.id)) {
            // Notifications can arrive before the view exists, so the tabs are created on demand
            // once the view has been inflated.
            initTabs();
            BaseFragmentWrapper fragment = tabs != null ? tabs.getCurrentFragment() : null;
            // Only a tab that reports its list as scrolled is scrolled back to the top.
            if (fragment != null && fragment instanceof ScrollStateProvider && ((ScrollStateProvider) fragment).isListScrolled()) {
                if (fragment instanceof BaseFragmentWrapper) {
                    ((BaseFragmentWrapper) fragment).scrollToTop();
                }
            }
        } else if ("base_biz_home_update_actionbar".equals(nc.id)) {
            initTabs();
            // Both action-bar notifications make sure the tabs exist and then reset HomeView's
            // static state.
            HomeView.resetState();
        } else if ("base_biz_update_action_bar".equals(nc.id)) {
            initTabs();
            HomeView.resetState();
        } else if (nc.id.equals("base_biz_download_event_complete")                     // 下载管理相关
                || nc.id.equals("base_biz_delete_download_record_complete")
                || nc.id.equals("base_biz_download_event_cancel")
                || nc.id.equals("base_biz_download_event_new_download_task")) {
            // Each of the four download events sends one base_biz_download_num_notify with no
            // payload.
            sendNotification("base_biz_download_num_notify", null);                            // 消息通知
        } else if (nc.id.equals("BASE_BIZ_SHOW_USER_GUILD_ALERT")) {
            // The guide is queued only when alerts are not suppressed, the start was not a
            // pull-up, and the guide state equals 1. A pull-up start instead clears the pending
            // open-guide request.
            if (!ToastUtil.isAlertSuppressed()) {
                if (!StartupState.isPullUpStartup) {
                    if (GuideStateManager.getInstance().getGuideState() == 1) {
                        StartupFlow.getInstance().enqueue(new InitCallback());
                    }
                } else {
                    GuideStateManager.getInstance().clearOpenGuide();
                }
            }
        }
    }

    // A startup-flow step. When executed, it shows the tab guide through a StartupCallbackAdapter
    // wrapping this step. When dismissed, it clears the open-guide request. execute needs tabs to
    // exist.
    final class InitCallback implements FlowTask {

        @Override
        public final void execute() {
            tabs.showGuide(new StartupCallbackAdapter(this));
        }

        @Override
        public final void dismiss() {
            GuideStateManager.getInstance().clearOpenGuide();
        }
    }

    @Override
    public final void resetHeader() {
        // Restyles the tab bar background and each button's text colors and icons from theme
        // resource names. tabs must already be created.
        HomeView tabs = this.tabs;
        //底部导航栏
        ThemeHelper.setBackground(tabs.bottomNav, "@drawable/ng_tabbar_bg");
        //导航文字颜色
        ThemeHelper.setTextColorSelector(tabs.homeButton, "@color/ng_tabbar_home_text_color_selector");
        ThemeHelper.setTextColorSelector(tabs.categoriesButton, "@color/ng_tabbar_ranking_text_color_selector");
        ThemeHelper.setTextColorSelector(tabs.discoveryButton, "@color/ng_tabbar_discovery_text_color_selector");
        ThemeHelper.setTextColorSelector(tabs.userCenterButton, "@color/ng_tabbar_profiles_text_color_selector");
        //导航图标
        ThemeHelper.setDrawableSelector(tabs.homeButton, "@drawable/ng_tabbar_home_selector");
        ThemeHelper.setDrawableSelector(tabs.categoriesButton, "@drawable/ng_tabbar_ranking_selector");
        ThemeHelper.setDrawableSelector(tabs.discoveryButton, "@drawable/ng_tabbar_discovery_selector");
        ThemeHelper.setDrawableSelector(tabs.userCenterButton, "@drawable/ng_tabbar_profiles_selector");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the monkey test started in initTabs and detaches the theme listener registered in
        // onResume.
        MonkeyTestHelper.stopMonkeyTest();
        ThemeManager.getInstance().unregister(this);
    }
}
