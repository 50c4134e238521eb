/*
 * Routes app launch intents and in-app jump requests to pages, IM screens, downloads and stat
 * counters. handleMessageSync takes the "handle_pull_up", "handle_quick_download" and
 * "handle_start_fragment_request" actions, and handleMessage takes "handle_jump_web_page". For a
 * pull-up, PullUpDispatcher gets the intent first, and routeRequest only runs when it declines.
 * routeRequest picks a target from the intent's "request" extra and hands named-fragment jumps to
 * jumpToFragment. Notification clicks are also counted through StatAggregator and prefs flags. At
 * its end, routeRequest always starts an H5TimeTracker trace.
 */
package cn.brivovia.gamemanager.pullup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.fragment.DownloadUpgradeFragment;
import cn.brivovia.gamemanager.download.fragment.SpecialDownloadPage;
import cn.brivovia.gamemanager.forum.fragment.ForumIndexWebPageFragment;
import cn.brivovia.gamemanager.forum.fragment.ForumMsgListFragment;
import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.gamemanager.forum.helper.ForumPostHelper;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailArgs;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;
import cn.brivovia.gamemanager.home.discovery.DiscoveryFragment;
import cn.brivovia.gamemanager.home.main.IndexFragment;
import cn.brivovia.gamemanager.home.usercenter.fragment.UserCenterFragment;
import cn.brivovia.gamemanager.settings.genericsetting.CommonSettingsFragment;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.im.biz.redirect.ChatRedirectFragment;
import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.component.browser.timing.H5TimeTracker;
import cn.brivovia.library.stat.behavior.BehaviorStat;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenRemotePage;
import cn.brivovia.library.uilib.adapter.webFragment.FullScreenSpecialPage;
import cn.brivovia.library.uilib.adapter.webFragment.RemotePage;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.JsonPrefs;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.user.homepage.pages.UserHomePageFragment;
import cn.brivovia.star.rank.StarRankListPagesFragment;
import cn.brivovia.star.tribe.StarHomeFragmentEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 拉起处理
 *
 */
@ControllerList(value = {"handle_pull_up", "handle_quick_download", "handle_jump_web_page", "handle_start_fragment_request"})
public class PullUpController extends BaseController {
    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(String action, Bundle bundle, IResultListener callback) {
        // Only the "handle_jump_web_page" action does anything here. It reads the launch Intent
        // from the bundle's "intent" key, takes its "request" extra, and passes both to
        // jumpToFragment. That method opens a page from the "main_fragment_name" extra, so the
        // request string is only forwarded in the home-page branch. Every other action is ignored
        // by this asynchronous entry point.
        if ("handle_jump_web_page".equals(action)) {
            Intent intent = bundle.getParcelable("intent");
            String request = intent.getStringExtra("request");
            jumpToFragment(intent, request);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle handleMessageSync(String action, Bundle bundle) {
        // Handles the actions on the synchronous path and returns Bundle.EMPTY whatever the
        // outcome. A pull-up intent goes to PullUpDispatcher first, and routeRequest is the
        // fallback. "handle_start_fragment_request" skips the dispatcher and routes the intent
        // directly.
        if ("handle_pull_up".equals(action)) {
            Intent intent = bundle.getParcelable("intent");
            // Intents marked FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY come from reopening the task from
            // recents. Skipping them stops an old pull-up request from being dispatched a second
            // time.
            if (intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                StatLogger.debug("init#  handleNewIntent step1", new Object[0]);
                // init is called before every dispatch. When dispatch returns false, meaning no
                // handler took the intent, routeRequest reads the "request" extra instead.
                PullUpDispatcher.init();
                if (!PullUpDispatcher.dispatch(intent)) {
                    routeRequest(intent);
                }
            }
        } else if ("handle_quick_download".equals(action)){
            // A non-empty quick-download package name starts the download right away and sets b.
            // With no package name known, b stays false and the manager fetches one asynchronously
            // through a QuickDownloadListener bound to this controller.
            final QuickDownloadManager manager = QuickDownloadManager.getInstance();
            boolean b = false;
            final String packageName = AppUtils.getQuickDownloadPackage();
            if (!TextUtils.isEmpty(packageName)) {
                // The pref key ends with the current app version, so the "already
                // quick-downloaded" flag is stored separately for each installed version.
                PrefManager.getInstance().getPrefs().putBoolean("pref_quick_downloaded" + AppUtils.getAppVersion(BrivoViaClientApplication.getInstance()), true);
                // The download runs on TaskExecutor with HIGHER priority level rather than on the
                // caller's thread. The "suc_pkg" stat below is recorded as soon as the task is
                // queued.
                TaskExecutor.execute(new QuickDownloadTask(manager, TaskPriority.DEFAULT, TaskPriorityLevel.HIGHER, packageName));
                StatAggregator.getInstance().addStatWithExtras("pullup", "suc_pkg", "", "");
                b = true;
            }
            if(!b) {
                QuickDownloadManager.getInstance().fetchPackage(new QuickDownloadListener(this));
            }
        }else if ("handle_start_fragment_request".equals(action)){
            Intent intent = bundle.getParcelable("intent");
            routeRequest(intent);
        }
        return Bundle.EMPTY;
    }

    /**
     * 解析接收到的Intent
     * @param intent
     */
    private void routeRequest(Intent intent) {
        // Reads the "request" extra and runs the one branch whose constant equals it; an unmatched
        // request string opens nothing. A null request opens the home web page at the bottom else.
        // Either way, the H5 timing trace at the end starts.
        String request = intent.getStringExtra("request");
        StatLogger.info("MainActivity#handleIntent request: %s" + request);
        if (request != null) {
            ImFeatureFlags.isStatEnabled();
            StatLogger.debug("init#  handleNewIntent request is not null", new Object[0]);
            // Opens the native game detail dialog through the framework Navigator, using the id
            // built by GameDetailArgs.forGameId. It then bumps a fixed detail counter key in
            // StatAggregator.
            if ("request_gsf_detail".equals(request)) {// 游戏详情
                Bundle bundle = GameDetailArgs.forGameId(Integer.parseInt("504484"));
                Navigator nav = Framework.getInstance().getNavigator();
                nav.openDialog(GameDetailNativePage.class.getName(), bundle);
                StatAggregator.getInstance().incrementCount("detail_game`ggkjdhk`504484`");

            } else if ("request_jump_to_my_games_page".equals(request)) { // 跳到我的游戏
                // 跳到home页的我的游戏页面,通过网页的方式
                Bundle bundle = ForumIndexWebPageFragment.createArguments();
                // The request name and the caller's "params" extra are copied into the home page
                // arguments, so ForumIndexWebPageFragment can tell which sub-page to show.
                bundle.putString("request", request);
                bundle.putString("params", intent.getStringExtra("params"));
                getEnvironment().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 0x02);

            } else if ("request_jump_to_my_games_download_page".equals(request)) {
                Bundle bundle = new Bundle();
                // 跳到home页的我的下载页面
                bundle.putInt("args_tab_index", 0);
                getEnvironment().openDialog(DownloadUpgradeFragment.class.getName(), bundle);

            } else if ("request_jump_to_fragment".equals(request)) {
                jumpToFragment(intent, request);
            } else if ("notifictions_jump_to_page".equals(request)) {
                // Notification click: type picks the action in the switch below, and jump_target
                // is the page for the default case. The extras after it only feed statistics and
                // prefs flags.
                int type = intent.getIntExtra("notifications_type", 0);
                String jump_target = intent.getStringExtra("notifications_targert_location");
                // netStatus is 1 when this start came from a pull-up, otherwise 2 on Wi-Fi,
                // otherwise 0. It is appended as the last field of every click stats key.
                int netStatus = 0;
                if (StartupState.isPullUpStartup) {
                    netStatus = 1;
                } else if (ToastUtil.isWifiNetwork(AppUtils.getNetworkType())) {
                    netStatus = 2;
                }
                // 重置消息小红点
                if (intent.getBooleanExtra("request_forum", false)) {
                    // Forum notifications also broadcast "forum_clear_message_count" so listeners
                    // can reset the unread badge.
                    Framework.getInstance().getNavigator().sendNotification("forum_clear_message_count", null);
                    intent.getBooleanExtra("has_starattr", false);
                }
                int id = intent.getIntExtra("notifications_id", 0);
                // 标签1
                int alarmType = intent.getIntExtra("notification_alarm_type", -1);
                // 标签2
                long targetType = intent.getLongExtra("notification_target_type", -1);
                // 标签3
                int gameIdType = intent.getIntExtra("notification_gameId_type", -1);
                String statType = intent.getStringExtra("notification_stat_type");
                String statsKey = "";

                // The stats key has three levels of precedence: an explicit stat type first, then
                // a known alarm type, then the generic message key. For example, stat type "abc"
                // with netStatus 2 counts "noti_click`abc`2`".
                if (!TextUtils.isEmpty(statType)) {
                    statsKey = "noti_click`" + statType + "`" + netStatus + "`";
                    StatAggregator.getInstance().incrementCount(statsKey);
                } else if (-1 != alarmType) {
                    // Alarm types 0 to 2 put targetType in the key, and type 3 puts gameIdType
                    // there. Any other alarm type other than -1 matches no case, so no click is
                    // counted.
                    switch (alarmType) {
                        case 0x0:
                            statsKey = "noti_click`yd_lbfh`" + targetType + "`" + netStatus;
                            StatAggregator.getInstance().incrementCount(statsKey);
                            break;
                        case 0x1:
                            statsKey = "noti_click`gz_kc`" + targetType + "`" + netStatus;
                            StatAggregator.getInstance().incrementCount(statsKey);

                            break;
                        case 0x2:
                            statsKey = "noti_click`gz_lbfh`" + targetType + "`" + netStatus;
                            StatAggregator.getInstance().incrementCount(statsKey);

                            break;
                        case 0x3:
                            statsKey = "noti_click`gz_azb`" + gameIdType + "`" + netStatus;
                            StatAggregator.getInstance().incrementCount(statsKey);

                            break;
                    }
                } else {
                    // Notifications with no stat type and no alarm type are counted by message id
                    // and type. For example, id 12, type 5 and netStatus 0 give
                    // "msg_click`12`5`0".
                    statsKey = "msg_click`" + id + "`" + type + "`" + netStatus;
                    StatAggregator.getInstance().incrementCount(statsKey);
                }


                String ntwk_Mate_Stats_Key = "";

                // The "notifications_push_network_ids" JSON pref maps a notification id to a
                // stored millisecond timestamp. When this id is present, the elapsed time is
                // turned into whole seconds. For example, 95,400 ms gives "1_95". The entry is
                // then removed, so a second click on the same id finds nothing.
                JSONObject networkJsonObject = JsonPrefs.getJsonPref("notifications_push_network_ids");
                if (networkJsonObject.length() > 0 && networkJsonObject.has(id + "")) {
                    long timeCostInMills = 0;

                    long timeCostInSeconds1 = 0;
                    try {
                        timeCostInMills = System.currentTimeMillis()
                                - networkJsonObject.getLong(id + "");
                        timeCostInSeconds1 = timeCostInMills / 1000;
                        ntwk_Mate_Stats_Key = "1_" + timeCostInSeconds1;
                        // The removal sits inside the try, after getLong. A stored value that is
                        // not a number throws first, is logged, and leaves the entry in place.
                        JsonPrefs.removeJsonKey(id + "", "notifications_push_network_ids");
                    } catch (JSONException e) {
                        StatLogger.logError(e);
                    }
                }

                // Only if the network map gave no key does the "normal" map get checked the same
                // way. A hit there produces the "0_" prefix instead of "1_".
                if ("".equals(ntwk_Mate_Stats_Key)) {
                    JSONObject normalJsonObject = JsonPrefs.getJsonPref("notifications_push_normal_ids");
                    if (normalJsonObject.length() > 0 && normalJsonObject.has(id + "")) {
                        long timeCostInMills = 0;

                        long timeCostInSeconds1 = 0;
                        try {
                            timeCostInMills = System.currentTimeMillis()
                                    - normalJsonObject.getLong(id + "");
                            timeCostInSeconds1 = timeCostInMills / 1000;
                            ntwk_Mate_Stats_Key = "0_" + timeCostInSeconds1;
                            JsonPrefs.removeJsonKey(id + "", "notifications_push_normal_ids");
                        } catch (JSONException e) {
                            StatLogger.logError(e);
                        }
                    }
                }
                // The id's entry in "notifications_msgid_mate_notifyid" is removed on every
                // notification click, whether or not either timing map held the id.
                JsonPrefs.removeJsonKey(id + "", "notifications_msgid_mate_notifyid");

                // Type 1 jumps to the download/upgrade tab, and type 2 opens home and forces a
                // version check. Every other type, including the default 0, follows jump_target
                // when it is non-empty.
                switch (type) {
                    case 0x01:// 推送状态信息，升级信息
                        // 设置跳转到下载升级tab
                        PrefManager.getInstance().getPrefs().putInt("pref_key_from_notifictions_id", id);
                        PrefManager.getInstance().getPrefs().putBoolean("pref_key_from_notifictions_upgrade", true);

                        AppUtils.jumpToPage("download_upgrade", 1, null, null);
                        break;
                    case 0x02: // 检测更新
                        // Home opens first, as ForumIndexWebPageFragment with IndexFragment as its
                        // main fragment. Then "check_new_version" is sent with is_force_update
                        // true, so the update check runs over the home page.
                        Bundle bundle = ForumIndexWebPageFragment.createArguments();
                        bundle.putString("request", "request_jump_to_fragment");
                        bundle.putString("main_fragment_name", IndexFragment.class.getName());
                        getEnvironment().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 0x02);
                        Bundle b = new Bundle();
                        b.putBoolean("is_force_update", true);
                        sendMessage("check_new_version", b);
                        break;
                    default:
                        if (jump_target != null && jump_target.length() > 0) {
                            // These from/msgId/a3 values are the stat arguments that
                            // buildTargetUrl merges with jump_target. If a put throws, it is
                            // logged and the URL is still built from whatever was added before the
                            // failure.
                            JSONObject statArgs = new JSONObject();
                            try {
                                statArgs.put("from", "msg");
                                statArgs.put("msgId", String.valueOf(id));
                                statArgs.put("a3", String.valueOf(id));
                            } catch (JSONException e) {
                                StatLogger.logException(e);
                            }
                            String targetUrl = AppUtils.buildTargetUrl(statArgs, jump_target, true, false);
                            // Absolute http(s) targets open as web fragments. Anything else counts
                            // as a path relative to the app's HTML base URL and is handled in the
                            // else branch.
                            if (targetUrl.startsWith("http://") || targetUrl.startsWith("https://")) {
                                JSONObject paramsObj = AppUtils.parseUrlParams(targetUrl, true);
                                // Order matters here. The raw "pageType=fullscreen" substring is
                                // checked before the parsed pageType parameter, so a fullscreen
                                // URL never reaches RemotePage. URLs that match neither test open
                                // in ForumWebPageFragment.
                                if (targetUrl.contains("pageType=fullscreen")) {
                                    // 跳转到全屏web页
                                    Bundle args = new Bundle();
                                    args.putString("url", targetUrl);
                                    getEnvironment().startFragment(FullScreenRemotePage.class.getName(), args);
                                } else if (paramsObj.has("pageType") && "remote".equals(paramsObj.optString("pageType"))) {
                                    // 打开远程页面
                                    Bundle args = new Bundle();
                                    args.putString("url", targetUrl);
                                    getEnvironment().startFragment(RemotePage.class.getName(), args);
                                } else {
                                    Bundle args = new Bundle();
                                    args.putString("url", targetUrl);
                                    getEnvironment().startFragment(ForumWebPageFragment.class.getName(), args);
                                }
                            } else {
                                // The relative target is normalised to start with one slash. For
                                // example, "a.html?x=1" becomes "/a.html?x=1", while "/a.html"
                                // stays as it is. It is then appended to PageRouter's HTML base
                                // URL.
                                String sub = "/";
                                if (!targetUrl.startsWith("/")) {
                                    sub = sub + targetUrl;
                                } else {
                                    sub = targetUrl;
                                }
                                String url = PageRouter.getHtmlUrl(
                                        getEnvironment().getContext()) + sub;
                                // The joined URL goes through UrlRewriter before any substring
                                // test, so the page choice below is made on the rewritten URL.
                                targetUrl = UrlRewriter.getInstance().rewrite(url);
                                // The notification id is stored for every relative target, before
                                // the branch is chosen.
                                PrefManager.getInstance().getPrefs().putInt("pref_key_from_notifictions_id", id);

                                // Fullscreen is tested first, so a fullscreen URL that also
                                // contains "game_detail" still opens FullScreenSpecialPage. The
                                // "special" prefs flag is set only in this branch and in the final
                                // default branch.
                                if (targetUrl.contains("pageType=fullscreen")) {
                                    PrefManager.getInstance().getPrefs().putBoolean("pref_key_from_notifictions_special", true);
                                    // 跳转到全屏web页
                                    Bundle args = new Bundle();
                                    args.putString("url", targetUrl);
                                    getEnvironment().startFragment(FullScreenSpecialPage.class.getName(), args);
                                } else if (targetUrl.contains("game_detail")
                                        || targetUrl.contains("pagetype=01")) {
                                    // A known alarm type is saved as an int. Otherwise only a
                                    // boolean detail flag is set, and the game detail page reads
                                    // one of the two to learn its notification source.
                                    // GameDetailArgs builds the dialog arguments from the URL.
                                    if (-1 != alarmType) {
                                        PrefManager.getInstance().getPrefs()
                                                .putInt("pref_key_from_notifictions_alarm_type_detail", alarmType);
                                    } else {
                                        PrefManager.getInstance().getPrefs()
                                                .putBoolean("pref_key_from_notifictions_detail", true);
                                    }
                                    // 跳转到游戏详情
                                    Navigator nav = Framework.getInstance().getNavigator();
                                    Bundle args = GameDetailArgs.fromJsonString(targetUrl);
                                    nav.openDialog(GameDetailNativePage.class.getName(), args);
                                } else if (targetUrl.contains("game_article")
                                        || targetUrl.contains("pagetype=04")) {
                                    // Same source bookkeeping as the game detail branch, but the
                                    // URL opens in SpecialDownloadPage.
                                    if (-1 != alarmType) {
                                        PrefManager.getInstance().getPrefs()
                                                .putInt("pref_key_from_notifictions_alarm_type_detail", alarmType);
                                    } else {
                                        PrefManager.getInstance().getPrefs()
                                                .putBoolean("pref_key_from_notifictions_detail", true);
                                    }
                                    // 跳转到资讯详情
                                    Bundle args = new Bundle();
                                    args.putString("url", targetUrl);
                                    getEnvironment().startFragment(SpecialDownloadPage.class.getName(), args);
                                } else if (targetUrl.contains("forum_native_detail")) {
                                    // 原生贴子详情
                                    JSONObject json = AppUtils.parseUrlParams(targetUrl, true);
                                    // tid and pid are read from the URL's query parameters and
                                    // default to 0. The post detail dialog opens only when tid is
                                    // positive, so a URL without a valid thread id opens nothing.
                                    int tid = ToastUtil.getInt(json, "tid", 0);
                                    int pid = ToastUtil.getInt(json, "pid", 0);
                                    if (tid > 0) {
                                        Navigator nav = Framework.getInstance().getNavigator();
                                        Bundle data = ForumPostHelper.BundleBuilder.threadPostBundle(tid, pid, 20);
                                        nav.openDialog(PostsDetailFragment.class.getName(), data);
                                    }
                                } else {
                                    // 默认打开专题页
                                    PrefManager.getInstance().getPrefs().putBoolean("pref_key_from_notifictions_special", true);

                                    // The fallback special page is recorded as the current page
                                    // through AppUtils before it starts, and receives the
                                    // rewritten URL.
                                    AppUtils.setCurrentPage(SpecialPage.class.getName());

                                    Bundle bundle1 = new Bundle();
                                    bundle1.putString("url", targetUrl);
                                    getEnvironment().startFragment(SpecialPage.class.getName(), bundle1);
                                }
                            }
                        }
                        break;
                }
            } else if ("request_to_main".equals(request)) {
                // 网游家园
                Bundle bundle = intent.getBundleExtra("to_main_args");
                // The extra "to_main_args" bundle is reused as the argument bundle. It gets the
                // request name and a forum index URL built from the HTML base, then opens
                // ForumIndexWebPageFragment.
                bundle.putString("request", request);
                bundle.putString("url", PageRouter.getHtmlUrl(
                        BrivoViaClientApplication.getInstance()) + "/forum.html?pageType=forum_index&a1=fx_all");
                getEnvironment().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 0x02);

            } else if ("request_forum_setting".equals(request)) {
                // 打开论坛设置页面
                Framework.getInstance().getNavigator().openDialog(CommonSettingsFragment.class.getName(), null);

            } else if ("request_forum_msg_list".equals(request)) {
                Bundle bundle = new Bundle();
                // "a1" is always set to "tzl_all". fid and title are added only when the intent
                // carries a fid other than the -1 default, so without one the message list opens
                // unfiltered.
                bundle.putString("a1", "tzl_all");

                int fid = intent.getIntExtra("fid", -1);
                if (fid != -1) {
                    bundle.putInt("fid", fid);
                    bundle.putString("title", intent.getStringExtra("title"));
                }
                Framework.getInstance().getNavigator().openDialog(ForumMsgListFragment.class.getName(), bundle);
            } else if ("im_notification_send_fail_jump_to_list_page".equals(request)) {
                // The IM entry stat is recorded before the navigation message is sent.
                // reportImEntry tags it with the process state at click time.
                reportImEntry("fssb");
                Bundle args = new Bundle();
                args.putString("refer", "tzl_all");
                Framework.getInstance().getNavigator().sendMessageSync("im_chat_enter_home", args);

            } else if ("im_notification_group_chat_jump_from_list_page_to_chat_page".equals(request)) {
                BehaviorStat.getInstance().addDoWhatStat("IM聊天通知栏群聊", new String[]{});
                reportImEntry("ql");
                // targetId defaults to -1 when the extra is absent. The chat type must be present
                // as a ChatTypes.ChatType serializable, because its code is read directly for
                // biz_type.
                long targetId = intent.getLongExtra("id", -1);
                ChatTypes.ChatType type = (ChatTypes.ChatType) intent.getSerializableExtra("type");
                Bundle args = new Bundle();
                args.putInt("biz_type", type.code);
                args.putLong("target_id", targetId);
                args.putString("refer", "tzl_all");

                Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
                // count defaults to 1 and is passed with the chat type code and target id to
                // ImStatistics for the click statistic.
                int count = intent.getIntExtra("count", 1);
                ImStatistics.statNotificationClick(type.code, targetId, count);
            } else if ("im_notification_single_chat_jump_from_list_page_to_chat_page".equals(request)) {
                BehaviorStat.getInstance().addDoWhatStat("IM聊天通知栏私聊", new String[]{});
                reportImEntry("sl");
                long targetId = intent.getLongExtra("id", -1);
                ChatTypes.ChatType type = (ChatTypes.ChatType) intent.getSerializableExtra("type");
                Bundle args = new Bundle();
                args.putInt("biz_type", type.code);
                args.putLong("target_id", targetId);
                args.putString("refer", "tzl_all");

                Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
                int count = intent.getIntExtra("count", 1);
                ImStatistics.statNotificationClick(type.code, targetId, count);
            } else if ("im_notification_jump_to_group_verify".equals(request)) {
                reportImEntry("qtz");
                Bundle bundle = new Bundle();
                bundle.putString("refer", "tzl_all");
                Framework.getInstance().getNavigator().sendMessageSync("im_chat_enter_group_notif_list", bundle);
            } else if ("guild_notifications_jump_to_guild_index_page".equals(request)) {
                Bundle bundle = new Bundle();
                Framework.getInstance().getNavigator().openDialog(GuildManagerFragment.class.getName(), bundle);
            } else if ("im_notification_group_chat_jump_to_list_page".equals(request)) {
                reportImEntry("ql");
                Bundle bundle = new Bundle();
                bundle.putString("refer", "tzl_all");
                Framework.getInstance().getNavigator().sendMessageSync("im_chat_enter_home", bundle);
            } else if ("im_notifications_public_account_jump_from_list_page_to_chat_page".equals(request)) {
                reportImEntry("gzh");
                long targetId = intent.getLongExtra("id", -1);
                ChatTypes.ChatType type = (ChatTypes.ChatType) intent.getSerializableExtra("type");
                Bundle args = new Bundle();
                args.putInt("biz_type", type.code);
                args.putLong("target_id", targetId);
                args.putString("refer", "tzl_all");

                Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", args);
                int count = intent.getIntExtra("count", 1);
                ImStatistics.statNotificationClick(type.code, targetId, count);
            } else if ("intent_sdk_share".equals(request)) {
                Bundle args = new Bundle();
                // The share parameters are passed through unchanged under the same key to
                // "msg_check_share", which is sent synchronously.
                args.putParcelable("bundle_share_parameter", intent.getParcelableExtra("bundle_share_parameter"));
                Framework.getInstance().getNavigator().sendMessageSync("msg_check_share", args);
            } else if ("live_room_page".equals(request)) {
                String roomId = intent.getStringExtra("roomId");
                Bundle bundle = new Bundle();
                bundle.putString("roomId", roomId);
                Framework.getInstance().getNavigator().sendMessage("live_msg_monkey_open_room", bundle);
            }
            // The request extra is removed after handling. Any later routing of this same Intent
            // finds no request and falls through to the home page branch.
            intent.removeExtra("request");
        } else {
            // With no request, the home web page opens with default arguments.
            Bundle bundle = ForumIndexWebPageFragment.createArguments();
            getEnvironment().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 0x02);
        }
        // 开始记录H5页面耗时
        H5TimeTracker tracker = H5TimeTracker.getInstance();
        // The trace is named after the request read before removeExtra, or "HomeFragment" when
        // there was none. Setting the start time before enabled = true means the tracker is never
        // enabled while holding an old start time.
        String traceName = request == null ? "HomeFragment" : request;
        tracker.startTime = System.currentTimeMillis();
        tracker.pageType = traceName;
        Log.i("H5TimeInfo", String.format("startTrace: %s", tracker.pageType));
        tracker.enabled = true;

    }

    // Opens the page named by the "main_fragment_name" extra. The four home tab fragments are
    // shown through the home web page. A set of known fragments get arguments built from the "url"
    // or "params" extras. Any other non-empty name opens directly as a dialog with the URL. An
    // empty name falls back to page_type routing.
    private void jumpToFragment(Intent intent, String request) {
        StatLogger.debug("init#  handleNewIntent request is BundleConstant.BUNDLE_MAIN_REQUEST_TYPE_JUMP", new Object[0]);
        String mainFragmentName = intent.getStringExtra("main_fragment_name");
        // 如果是home页的几个Frgament就用通过打开web页的方式打开
        if (IndexFragment.class.getName().equals(mainFragmentName) || CategoryRankFragment.class.getName().equals(mainFragmentName) || DiscoveryFragment.class.getName().equals(mainFragmentName) || UserCenterFragment.class.getName().equals(mainFragmentName)) {
            // Home tabs are not opened on their own. ForumIndexWebPageFragment gets the request
            // and tab name, and "params" and "url" are copied only when present, so absent extras
            // leave no null entries in the bundle.
            StatLogger.debug("init#  handleNewIntent request is BundleConstant.BUNDLE_MAIN_REQUEST_TYPE_JUMP , handle by HomeFragment", new Object[0]);
            Bundle bundle = ForumIndexWebPageFragment.createArguments();
            bundle.putString("request", request);
            bundle.putString("main_fragment_name", mainFragmentName);
            if (intent.getStringExtra("params") != null)
                bundle.putString("params", intent.getStringExtra("params"));
            if (intent.getStringExtra("url") != null)
                bundle.putString("url", intent.getStringExtra("url"));
            getEnvironment().startFragment(ForumIndexWebPageFragment.class.getName(), bundle, false, 0x02);
        }
        // 如果是其他的就使用具体Fragment打开
        else {
            StatLogger.debug("init#  handleNewIntent request is BundleConstant.BUNDLE_MAIN_REQUEST_TYPE_JUMP , handle by jumpToFragment, fragment is " + mainFragmentName, new Object[0]);
            // url, page_type, params and destUrl are all read up front. Each branch below uses
            // only some of them: URL-based pages read url, JSON-based ones parse params, and the
            // empty-name fallback uses page_type and destUrl.
            String url = intent.getStringExtra("url");
            String page_type = intent.getStringExtra("page_type");
            String params = intent.getStringExtra("params");
            String destUrl = intent.getStringExtra("destUrl");

            if (!TextUtils.isEmpty(mainFragmentName)) {
                if (ChatRedirectFragment.class.getName().equals(mainFragmentName)) {
                    // For the chat redirect, target_id, biz_type and auto_join_group come from the
                    // URL query. optLong, optInt and optBoolean give 0 or false when a key is
                    // missing. The dialog opens only when a Navigator exists.
                    JSONObject json = AppUtils.parseUrlParams(url, false);
                    if (Framework.getInstance().getNavigator() != null) {
                        Navigator navigatior = Framework.getInstance().getNavigator();
                        String fragmentName = ChatRedirectFragment.class.getName();
                        Bundle data = new Bundle();
                        data.putLong("target_id", json.optLong("target_id"));
                        data.putInt("biz_type", json.optInt("biz_type"));
                        data.putBoolean("auto_join_group", json.optBoolean("auto_join_group"));
                        navigatior.openDialog(fragmentName, data);
                    }
                } else if (UserHomePageFragment.class.getName().equals(mainFragmentName)) {
                    // 跳转到某个用户的详情页
                    JSONObject json = AppUtils.parseUrlParams(url, false);
                    // An empty ucid is sent as 0. A value that Integer.valueOf rejects is logged
                    // as a warning, and the method returns without sending "view_user_home_page".
                    String ucid = ToastUtil.getString(json, "ucid");
                    Bundle data = new Bundle();
                    try {
                        data.putInt("ucid", TextUtils.isEmpty(ucid) ? 0 : Integer.valueOf(ucid));
                    } catch (Exception e) {
                        StatLogger.warn("%s Ucid need to be a positive number. The ucid is %s", "PullUp#", ucid);
                        return;
                    }
                    data.putInt("from", 20);
                    Framework.getInstance().getNavigator().sendMessage("view_user_home_page", data);
                } else if (GameDetailNativePage.class.getName().equals(mainFragmentName)) {
                    // 打开游戏详情
                    Bundle args = GameDetailArgs.fromJsonString(url);
                    // Besides the arguments that GameDetailArgs parses from the URL, the raw
                    // params string is passed through as "bundle_param_object".
                    args.putString("bundle_param_object", params);
                    Navigator navigator = Framework.getInstance().getNavigator();
                    navigator.openDialog(GameDetailNativePage.class.getName(), args);

                }// 进入明星堂
                else if (StarHomeFragmentEx.class.getName().equals(mainFragmentName)) {
                    Bundle bundle = new Bundle();
                    JSONObject object = ToastUtil.parseJson(params);
                    String tabString = ToastUtil.getString(object, "bundle_tab_label");
                    bundle.putLong("ucid", ToastUtil.getLong(object, "starUcid"));
                    String tabLabel;
                    // The numeric "bundle_tab_label" from params is mapped to a tab name. For
                    // example, "3" gives "star_fans_guild", while an empty value or any number
                    // other than 2, 3 or 4 gives "star_forum_post". The star's ucid comes from
                    // "starUcid".
                    switch (TextUtils.isEmpty(tabString) ? 0 : Integer.valueOf(tabString)) {
                        case 2:
                            tabLabel = "star_rank";
                            break;
                        case 3:
                            tabLabel = "star_fans_guild";
                            break;
                        case 4:
                            tabLabel = "star_im_group";
                            break;
                        default:
                            tabLabel = "star_forum_post";
                            break;
                    }
                    bundle.putString("bundle_tab_label", tabLabel);
                    Framework.getInstance().getNavigator().openDialog(mainFragmentName, bundle);
                }//排行榜
                else if (StarRankListPagesFragment.class.getName().equals(mainFragmentName)) {
                    Bundle bundle = new Bundle();
                    // The rank page receives the "tab" value from params unchanged.
                    JSONObject object = ToastUtil.parseJson(params);
                    String tabString = ToastUtil.getString(object, "tab");
                    bundle.putString("tab", tabString);
                    Framework.getInstance().getNavigator().openDialog(mainFragmentName, bundle);
                }//下载页面
                else if (DownloadUpgradeFragment.class.getName().equals(mainFragmentName)) {
                    Bundle bundle = new Bundle();
                    JSONObject object = ToastUtil.parseJson(params);
                    // game_id is read from the params JSON with 0 as the default, and the download
                    // page opens with it.
                    int gameId = ToastUtil.getInt(object, "game_id", 0);
                    bundle.putInt("game_id", gameId);
                    Framework.getInstance().getNavigator().openDialog(mainFragmentName, bundle);
                }//话题详情
                else if (TopicDetailFragment.class.getName().equals(mainFragmentName)) {
                    Bundle bundle = new Bundle();
                    JSONObject object = ToastUtil.parseJson(params);
                    String topicId = ToastUtil.getString(object, "topicId");
                    bundle.putString("topicId", topicId);
                    Framework.getInstance().getNavigator().openDialog(mainFragmentName, bundle);
                }//进入房间
                else if ("cn.brivovia.live.fragment.RoomFragment".equals(mainFragmentName)) {
                    Bundle bundle = new Bundle();
                    JSONObject object = ToastUtil.parseJson(params);
                    // The live room is matched by its class name string and opened through the
                    // "live_msg_monkey_open_room" message, with roomId and tab taken from params.
                    String roomId = ToastUtil.getString(object, "roomId");
                    String tab = ToastUtil.getString(object, "tab");
                    bundle.putString("roomId", roomId);
                    bundle.putString("tab", tab);
                    Framework.getInstance().getNavigator().sendMessage("live_msg_monkey_open_room", bundle);
                }else {
                    // Any other fragment class name opens as a dialog with only the url extra as
                    // its argument.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Framework.getInstance().getNavigator().openDialog(mainFragmentName, bundle);
                }
            } else {
                // With no fragment name, AppUtils.jumpByPageType picks the destination from
                // page_type, the parsed params and destUrl.
                AppUtils.jumpByPageType(page_type, ToastUtil.parseJson(params), destUrl);
            }
        }
    }

    // Tags an IM notification click with the app's state. "1" means a process named
    // "cn.brivovia.gamemanager" is running. Otherwise "2" means the last launch time stored in
    // prefs is today, and "0" covers every other case, including a missing time, which reads as 0.
    private static void reportImEntry(String type) {
        boolean isRunning = false;
        ActivityManager am = (ActivityManager) BrivoViaClientApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        // Each running process whose name matches adds its own "1" stat, and any match stops the
        // not-running check below.
        for (ActivityManager.RunningAppProcessInfo appProc : procInfos) {
            if (appProc.processName.equals("cn.brivovia.gamemanager")) {
                isRunning = true;
                StatAggregator.getInstance().addStatWithExtra("im_click", type, "1");
            }
        }

        if (!isRunning) {
            if (ToastUtil.isToday(PrefManager.getInstance().getPrefs().getLong("pref_last_launch_time", 0L))) {
                StatAggregator.getInstance().addStatWithExtra("im_click", type, "2");
            } else {
                StatAggregator.getInstance().addStatWithExtra("im_click", type, "0");
            }
        }
    }
}
