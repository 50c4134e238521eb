/*
 * Shows a web article page with a bottom bar holding a download button for one game, and keeps
 * that button in step with download and package events. The web page sends a game descriptor as a
 * notification. onNotify parses it into gameDetail and builds downloadRecord, either from the
 * database through getMergedRecord or as a fresh record. Every later event listed in
 * registerNotifications changes downloadState or errorState on that record, but only when the
 * event's record matches it. Each change then calls getTabLayout, which pushes gameType,
 * downloadRecord, recordExists, gameDetail and progress into the DownloadProgressView. onClick
 * reads the view's buttonState to pause, resume, start, open, install, subscribe or open a URL,
 * and sends a stat for most of these. onCreateView must run before any notification arrives,
 * because it creates progressView and toolbar and fetches downloadRecordDao.
 */
package cn.brivovia.gamemanager.download.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.gamemanager.download.DownloadExecutor;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadEventData;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.localdata.BookmarkChecker;
import cn.brivovia.gamemanager.game.localdata.BookmarkItem;
import cn.brivovia.gamemanager.game.gamedetail.GameDetailState;
import cn.brivovia.gamemanager.game.gamedetail.view.DownloadProgressView;
import cn.brivovia.gamemanager.game.mygame.InterestedGameManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.UrlRouteClient;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.menu.action.OnBrowserActionListener;
import cn.brivovia.library.uilib.adapter.webFragment.SingleWebPageFragment;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.AppSettings;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.share.core.ShareHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏资讯详情页，底部带下载按钮
 */
@StatTag(value = "游戏资讯详情页")
public class SpecialDownloadPage extends SingleWebPageFragment implements View.OnClickListener, OnBrowserActionListener {

    /**
     * The bottom download button, created in onCreateView. All rendering goes through
     * bindDownload. onClick reads this view's own buttonState, downloadRecord, fromPage and
     * statObject rather than the fragment's fields.
     */
    private DownloadProgressView progressView;
    /**
     * The download bar container. It is hidden when the hideDownloadBar setting is on, or when a
     * descriptor arrives without game or base info.
     */
    ViewGroup toolbar;
    /**
     * Created up front so that gameDetail.game can be null-checked before any descriptor arrives.
     * Only its game field is assigned in this class.
     */
    private GameDetail gameDetail = new GameDetail();
    /**
     * db存储的各种状态的下载对象
     */
    private DownloadRecord downloadRecord;
    /**
     * Fetched in onCreateView. getMergedRecord dereferences it, so a descriptor or new-task event
     * handled before onCreateView would throw.
     */
    private DownloadRecordDao downloadRecordDao;

    /**
     * 游戏类型
     */
    private int gameType;
    /**
     * The raw descriptor from the web page. It stays null until the first descriptor parses, and
     * it is passed to setSubscribeInfo and to the gameType 2 stat.
     */
    private JSONObject gameJson;
    /**
     * True when downloadRecord came from the database or from a new-task event. It is false for a
     * freshly built record, after the package is installed, and after the record is deleted.
     */
    private boolean recordExists;
    /**
     * 安装进度
     */
    private float progress = -1.0F;
    /**
     * 页面类型
     */
    private String pageType = null;
    /**
     * Set from the page URL in onCreateView: 1 when the from parameter is exactly "1", otherwise
     * -1.
     */
    private int fromType = -1;
    /**
     * Holds the bundle of the latest retry event whose gameId matches the current record.
     */
    private Bundle pendingBundle;

    /**
     * The sceneId query parameter of the page URL, or an empty string when it is absent.
     */
    private String sceneId = "";
    /**
     * 是否收藏
     */
    private boolean isFavorite = false;

    /**
     * Parsed from the favorite-info event. Its url is checked against bookmarks to set isFavorite.
     */
    private BookmarkItem favoriteParam;

    private String pageUrl;
    /**
     * The stat source tag. It is filled lazily from preferences on the first click and passed on
     * to progressView.setSubscribeInfo.
     */
    private String fromPage;
    /**
     * This and the next three fields are read from preferences once, in onCreateView. They record
     * whether the page was opened from a notification, and which one.
     */
    private Boolean fromNotifyDetail = false;
    private Boolean fromNotifySpecial = false;
    /**
     * -1 means the page was not opened from a game alert. Any other value sends the gameType 2
     * enter-game stat through reportEnterGameClick.
     */
    private int alarmType = -1;
    private int notifyId = 0;
    
    /**
     * The single redraw point. Every branch that changes state sets its fields first and then
     * calls this, so the view always gets the fields' latest values. progressView must already
     * exist.
     */
    private void getTabLayout() {
        progressView.bindDownload(gameType, downloadRecord, recordExists, gameDetail, progress);
    }


    @Override
    public String getPageType() {
        // Returns a fixed tag. onClick's gameType 2 branch tests the pageType field, not this
        // method.
        return "game_article";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Guards one-time setup. If the fragment's view is created again, the root built on the
        // first call is reused, and none of the setup below runs a second time.
        if (mRootView == null) {
            StatLogger.debug("H5Page#SpecialDownloadPage onCreateView");

            mRootView = inflater.inflate(R.layout.main_special_download_page, viewGroup, false);
            // The DAO must be ready before any descriptor notification reaches getMergedRecord.
            downloadRecordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
            //webview
            webView = new BrowserStateView(getActivity());
            // The browser view is created in code, bound to this fragment, given a URL routing
            // client, and made to fill the web container.
            bindWebView(webView);
            webView.setWebViewClient(new UrlRouteClient());
            FrameLayout contentLayout = (FrameLayout) mRootView.findViewById(R.id.webview_container);
            contentLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //header bar
            toolBar = (SubToolBar) findViewById(R.id.header_bar);
            // The title bar gets a listener bound to this fragment, and shows its search and more
            // buttons.
            toolBar.listener = new SpecialDownloadTitleBarListener(this);
            toolBar.showSearchButton();
            toolBar.setMoreButtonVisible(true);


            // A fresh menu config. Its actionListener is set to this fragment only once favorite
            // info arrives.
            mMenuLogicInfo = new MenuConfig();

            //toolbar
            toolbar = (ViewGroup) findViewById(R.id.toolbar);
            // This is the initial visibility only. Each descriptor evaluates the same setting
            // again.
            if (AppSettings.getInstance().hideDownloadBar) {
                toolbar.setVisibility(View.GONE);
            } else {
                toolbar.setVisibility(View.VISIBLE);
            }

            progressView = (DownloadProgressView) findViewById(R.id.btnSpecialDownload);
            // Button clicks go to onClick, which branches on the button's current state.
            progressView.setOnClickListener(this);

            // Each key falls back to its default when absent: false for both flags, 0 for the id,
            // -1 for the alarm type.
            fromNotifyDetail = PrefManager.getInstance().getPrefs().getBoolean("pref_key_from_notifictions_detail", false);
            fromNotifySpecial = PrefManager.getInstance().getPrefs().getBoolean("pref_key_from_notifictions_special", false);
            notifyId = PrefManager.getInstance().getPrefs().getInt("pref_key_from_notifictions_id", 0);
            alarmType = PrefManager.getInstance().getPrefs().getInt("pref_key_from_notifictions_alarm_type_detail", -1);

            StatLogger.debug("H5Page#SpecialDownloadPage onCreateView");

            // Example: a URL ending in ?from=1&sceneId=abc gives fromType 1 and sceneId "abc". A
            // URL without from keeps fromType at -1. A null url skips the parse and the JS event
            // entirely.
            fromType = -1;
            pageUrl = getBundleArguments().getString("url");
            if (pageUrl != null) {
                webView.dispatchJsEvent(pageUrl, (Map) null);
                StatLogger.trace(pageUrl);
                JSONObject jsonObject = AppUtils.parseUrlParams(pageUrl, false);
                String fromStr = jsonObject.optString("from", null);
                sceneId = jsonObject.optString("sceneId", "");
                if("1".equals(fromStr)) {
                    fromType = 1;
                }
            }
            // At this point fromPage is still null and gameJson is null unless set earlier.
            // onClick and the descriptor handler call this again with fresher values.
            progressView.setSubscribeInfo(fromNotifyDetail, notifyId, fromPage, gameJson);
        }
        // The parent fragment builds the rest of the page around the root view prepared above.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        StatLogger.debug("H5Page#SpecialDownloadPage onDestroy");
        // Releases the button's resources and dismisses any toast before the parent fragment is
        // torn down.
        if (progressView != null) {
            progressView.release();
        }
        ToastUtil.dismiss();
        if (webView != null) {
            webView.onRetry();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Reads the pref only while fromPage is null or empty. When the pref is missing it returns
        // "", so the pref is read again on every click until a value appears.
        if (fromPage == null || "".equals(fromPage)) {
            fromPage = PrefManager.getInstance().getPrefs().getString("open_game_detail_page_from_which_page", "");
            progressView.setSubscribeInfo(fromNotifyDetail, notifyId, fromPage, gameJson);
        }
        switch (v.getId()) {
            case R.id.btnShare:
                StatSender.sendShareStat(mShareParams);
                ShareHelper.share(getActivity(), mShareParams);
                break;
            // Any exception in the whole button branch is caught below and only logged. A null
            // record on the view therefore does not crash the page.
            case R.id.btnSpecialDownload:
                //下载或者安装游戏
                try {

                    // Types 0 and 1 share the download state machine, and type 2 opens a game URL.
                    // Any other type does nothing.
                    switch (gameType) {
                        case 0:
                        case 1:
                            // Game id and package name come from the view's own record, not from
                            // this fragment's downloadRecord.
                            if (progressView.buttonState == GameDetailState.DOWNLOADING) {
                                // 暂停下载
                                Bundle bundle = new Bundle();
                                bundle.putInt("game_id", progressView.downloadRecord.gameId);
                                bundle.putString("bundle_package_name", progressView.downloadRecord.pkgName);
                                // Asks the stop handler to call back into the page's JS, which the
                                // resume request below does not ask for.
                                bundle.putBoolean("bundle_should_callback_js", true);
                                Framework.getInstance().getNavigator().sendMessage("download_stop_download_app", bundle);
                            } else if (progressView.buttonState == GameDetailState.PAUSED
                                    || progressView.buttonState == GameDetailState.FAILED) {
                                // 继续下载
                                Bundle bundle = new Bundle();
                                bundle.putInt("game_id", progressView.downloadRecord.gameId);
                                bundle.putString("bundle_package_name", progressView.downloadRecord.pkgName);
                                // The same navigator route as the stop request, under the resume
                                // message name.
                                Framework.getInstance().getNavigator().sendMessage("download_resume_download_app", bundle);
                            } else if (progressView.buttonState == GameDetailState.DOWNLOAD
                                    || progressView.buttonState == GameDetailState.UPGRADE) {
                                // 下载或升级
                                String action = "btn_down";
                                // Stat source priority for a download: a booked game uses the
                                // view's fromPage and the subscribe type. Next, a myGameIndex
                                // other than -1 uses the interested-games tag. Next comes a
                                // non-empty fromPage. An upgrade always uses fromPage.
                                String statFrom = "";
                                String gameIdStr = String.valueOf(progressView.downloadRecord.gameId);
                                String statExtra = "";
                                if (progressView.buttonState == GameDetailState.DOWNLOAD) {
                                    if (progressView.bookedFlag) {
                                        statFrom = progressView.fromPage;
                                        statExtra = String.valueOf(progressView.subscribeType);
                                    } else if (-1 != progressView.myGameIndex) {
                                        statFrom = InterestedGameManager.getStatTag();
                                    } else if (progressView.fromPage != null && !"".equals(progressView.fromPage)) {
                                        statFrom = progressView.fromPage;
                                    }
                                } else {
                                    action = "btn_upgrade";
                                    statFrom = progressView.fromPage;
                                }
                                // A StatInfo is built when statFrom is not "". Otherwise the
                                // statInfo field of a JSON statObject is used. Otherwise statInfo
                                // stays null. Example: a download with bookedFlag false and
                                // myGameIndex 3 gives action btn_down, a1 as the interested tag,
                                // a2 as the game id, and a3 as "".
                                Object statInfo = null;
                                if (!"".equals(statFrom)) {
                                    StatInfo downloadStat = new StatInfo();
                                    downloadStat.action = action;
                                    downloadStat.a1 = statFrom;
                                    downloadStat.a2 = gameIdStr;
                                    downloadStat.a3 = statExtra;
                                    statInfo = downloadStat;
                                } else if (progressView.statObject instanceof JSONObject) {
                                    statInfo = ToastUtil.optObject((JSONObject) progressView.statObject, "statInfo");
                                }
                                // The download only starts when the view holds a gameDetail.
                                // Without one the click has no effect.
                                if (progressView.gameDetail != null) {
                                    progressView.startDownload(progressView.gameDetail.game, statInfo);
                                }
                            } else if (progressView.buttonState == GameDetailState.OPEN) {
                                // 打开游戏
                                PageRouter.launchApp(progressView.getContext(), progressView.downloadRecord.pkgName);
                                // A 14-digit local timestamp, appended to the open-click stat key.
                                String time = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
                                // Open stat priority: an interested-game index comes first, then a
                                // non-empty fromPage, then a JSON statObject. If none applies, no
                                // stat is sent.
                                if (-1 != progressView.myGameIndex) {
                                    InterestedGameManager.reportOpenClick(progressView.myGameIndex, progressView.downloadRecord.gameId);
                                } else if (!TextUtils.isEmpty(progressView.fromPage)) {
                                    // The key uses backticks as separators: btn_open, then
                                    // fromPage, then gameId, then time.
                                    StatAggregator.getInstance().incrementCount(
                                            "btn_open" + "`" + progressView.fromPage + "`" + progressView.downloadRecord.gameId + "`" + time);
                                } else if (progressView.statObject instanceof JSONObject) {
                                    StatSender.sendStatWithJson((JSONObject) progressView.statObject, "btn_open", null, null, time);
                                }
                            } else if (progressView.buttonState == GameDetailState.INSTALL) {
                                // 安装游戏
                                DownloadRecord record = InstanceCache.getOrCreate(DownloadRecordDao.class)
                                        .getRecord(progressView.downloadRecord.gameId, progressView.downloadRecord.pkgName);
                                // The record is read fresh from the database. When none is found,
                                // no install request and no stat are sent.
                                if (record != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("parcelable_val", record);
                                    bundle.putInt("cmd", 6);
                                    // Sends the stored record with command 6 to DownloadExecutor
                                    // over IPC.
                                    IpcDispatcher.getInstance().send(DownloadExecutor.class, null, bundle);
                                    // Install stat priority mirrors the open case, but its key
                                    // ends in an empty time field.
                                    if (-1 != progressView.myGameIndex) {
                                        InterestedGameManager.reportInstallClick(progressView.myGameIndex, progressView.downloadRecord.gameId);
                                    } else if (progressView.fromPage != null && !"".equals(progressView.fromPage)) {
                                        StatAggregator.getInstance().incrementCount(
                                                "btn_install" + "`" + progressView.fromPage + "`" + progressView.downloadRecord.gameId + "`");
                                    } else if (progressView.statObject instanceof JSONObject) {
                                        StatSender.sendStatWithJson((JSONObject) progressView.statObject, "btn_install", null, null, null);
                                    }
                                }
                            } else if (progressView.buttonState == GameDetailState.SUBSCRIBE) {
                                // Toggles the game's subscription, passing a fixed source tag.
                                progressView.toggleSubscribe("lbfhyx_bottom");
                            }
                            break;
                        case 2:
                            // Needs both game and base info. The game's serverUrl is opened
                            // directly, and no download takes place.
                            if (null != gameDetail.game && null != gameDetail.game.base) {
                                int gameId = gameDetail.game.base.gameId;

                                String gameUrl = gameDetail.game.base.serverUrl;
                                AppUtils.openUrl(gameUrl);

                                // On an article page the key always uses fromPage. Otherwise an
                                // alarm origin wins, then a non-empty fromPage, then a stat built
                                // from gameJson.
                                if (pageType != null && pageType.contains("game_article")) {
                                    StatAggregator.getInstance().incrementCount(
                                            "btn_entergame" + "`" + fromPage + "`" + gameId + "`");
                                } else {
                                    if (-1 != alarmType) { //从游戏提醒进入详情页
                                        InterestedGameManager.reportEnterGameClick(alarmType, gameId);
                                    } else {
                                        if (fromPage != null && !"".equals(fromPage)) {
                                            StatAggregator.getInstance().incrementCount(
                                                    "btn_entergame" + "`" + fromPage + "`" + gameId + "`");
                                        } else {
                                            StatSender.sendStatWithJson(gameJson, "btn_entergame", null, null, null);
                                        }
                                    }

                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    StatLogger.debug(e);
                }
                break;
        }
    }

    @Override
    public void share() {
        // Shares only while the fragment is attached.
        if(isAdded()) {
            //发送统计
            StatSender.sendShareStat(mShareParams);
            if (mShareParams != null) {
                // The share stat action follows the innerUrl query: sceneId takes precedence over
                // gameId. When neither parameter is present, the stat action is left unchanged.
                Uri uri = Uri.parse(mShareParams.getString("innerUrl"));
                if (uri.getQueryParameter("sceneId") != null) {
                    mShareParams.setStatAction("share_stat_action_im_friend", "btn_myfrishare" + "`" + "lbxq_fxtc" + "``");
                } else if (uri.getQueryParameter("gameId") != null) {
                    mShareParams.setStatAction("share_stat_action_im_friend", "btn_myfrishare" + "`" + "zxxq_fxtc" + "``");
                }
            }
            ShareHelper.share(getActivity(), mShareParams);
        }

    }

    @Override
    protected final void registerNotifications() {
        // Registers every event id that onNotify handles. unregisterNotifications must list the
        // same ids, or events keep arriving after teardown.
        super.registerNotifications();
        registerNotification("base_biz_webview_event_set_download_object", this);
        registerNotification("base_biz_download_event_new_download_task", this);
        registerNotification("base_biz_download_event_prepare", this);
        registerNotification("base_biz_download_event_complete", this);
        registerNotification("base_biz_download_event_error", this);
        registerNotification("base_biz_package_installed", this);
        registerNotification("base_biz_package_start_extracting_data_package", this);
        registerNotification("base_biz_package_start_silent_install", this);
        registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        registerNotification("base_biz_download_event_receive_file_length", this);
        registerNotification("base_biz_download_event_pause", this);
        registerNotification("base_biz_download_event_resume", this);
        registerNotification("base_biz_download_event_cancel", this);
        registerNotification("base_biz_delete_download_record_complete", this);
        registerNotification("base_biz_download_event_progress_update", this);
        registerNotification("base_biz_package_extracting_data_package", this);
        registerNotification("base_biz_download_event_retry", this);
        registerNotification("base_biz_download_event_pending", this);
        registerNotification("base_biz_download_event_queue", this);
        registerNotification("base_biz_download_event_stop", this);
        //收藏相关
        registerNotification("base_biz_webview_event_set_favorite_info", this);
        //关注状态变化
        registerNotification("base_biz_follow_state_change", this);
        registerNotification("subscribing_game", this);
    }

    @Override
    protected final void unregisterNotifications() {
        // Mirrors registerNotifications one for one.
        super.unregisterNotifications();
        unregisterNotification("base_biz_webview_event_set_download_object", this);
        unregisterNotification("base_biz_download_event_new_download_task", this);
        unregisterNotification("base_biz_download_event_prepare", this);
        unregisterNotification("base_biz_download_event_complete", this);
        unregisterNotification("base_biz_download_event_error", this);
        unregisterNotification("base_biz_package_installed", this);
        unregisterNotification("base_biz_package_start_extracting_data_package", this);
        unregisterNotification("base_biz_package_start_silent_install", this);
        unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        unregisterNotification("base_biz_download_event_receive_file_length", this);
        unregisterNotification("base_biz_download_event_pause", this);
        unregisterNotification("base_biz_download_event_resume", this);
        unregisterNotification("base_biz_download_event_cancel", this);
        unregisterNotification("base_biz_delete_download_record_complete", this);
        unregisterNotification("base_biz_download_event_progress_update", this);
        unregisterNotification("base_biz_package_extracting_data_package", this);
        unregisterNotification("base_biz_download_event_retry", this);
        unregisterNotification("base_biz_download_event_pending", this);
        unregisterNotification("base_biz_download_event_queue", this);
        unregisterNotification("base_biz_download_event_stop", this);

        //收藏相关
        unregisterNotification("base_biz_webview_event_set_favorite_info", this);
        unregisterNotification("base_biz_follow_state_change", this);
        unregisterNotification("subscribing_game", this);
    }


    @Override
    public void onNotify(Notification2 notification) {
        // The descriptor from the web page. It resets gameJson, gameDetail.game, gameType and
        // downloadRecord for the game it names.
        if ("base_biz_webview_event_set_download_object".equals(notification.id)) {
            final String jsonString = notification.bundle.getString("json_value");
            try {
                gameJson = new JSONObject(jsonString);
                gameDetail.game = Game.parseGameInfoJSONObject(gameJson);
                // Without game or base info the bar is hidden and the method returns early. This
                // skips both the redraw and the setSubscribeInfo call at the end.
                if (gameDetail.game == null || gameDetail.game.base == null) {
                    toolbar.setVisibility(View.GONE);
                    StatLogger.warn("H5Page#SpecialDownloadPage setDownloadObject doesn't have gameInfo or baseInfo");
                    return;
                } else {
                    if (AppSettings.getInstance().hideDownloadBar) {
                        toolbar.setVisibility(View.GONE);
                    } else {
                        toolbar.setVisibility(View.VISIBLE);
                    }
                }
                // gameType decides which onClick branch runs: 0 or 1 download, 2 opens a URL.
                gameType = gameDetail.game.getGameType();
                int gameId = gameDetail.game.base.gameId;
                // With no package info pkgName is "", so the database is queried with an empty
                // package name.
                String pkgName = "";
                if (gameDetail.game.pkgBase != null) {
                    pkgName = gameDetail.game.pkgBase.pkgName;
                }

                // An existing record wins over the game info. Otherwise a fresh record is built
                // from the parsed game, and its package fields stay unset when pkgBase is missing.
                // recordExists is reset to false in the else branch.
                DownloadRecord mergedRecord = getMergedRecord(gameId, pkgName);
                if (mergedRecord != null) {
                    //如果存在则用之前的record
                    downloadRecord = mergedRecord;
                    recordExists = true;
                } else {
                    downloadRecord = new DownloadRecord();
                    recordExists = false;
                    downloadRecord.gameId = gameId;
                    downloadRecord.pkgName = pkgName;
                    downloadRecord.appName = gameDetail.game.base.name;
                    // A fresh record's size comes from the game info. Its progress fields keep
                    // their defaults until events arrive.
                    downloadRecord.fileLength = gameDetail.game.getGameFileSize();
                    if (gameDetail.game.pkgBase != null) {
                        downloadRecord.appUrl = gameDetail.game.pkgBase.downloadUrl;
                        downloadRecord.versionCode = gameDetail.game.pkgBase.versionCode;
                    }

                }

                // Subscription status comes from the interested-games list, looked up by game id.
                boolean subscribed = InterestedGameManager.getInstance().isInterested(gameId);
                progressView.subscribed = subscribed;

                getTabLayout();
            } catch (JSONException e1) {
                // A malformed descriptor still redraws, using whatever state was held before.
                getTabLayout();
                StatLogger.debug(e1);
            }
            progressView.setSubscribeInfo(fromNotifyDetail, notifyId, fromPage, gameJson);

        } else if ("base_biz_download_event_new_download_task".equals(notification.id)) {
            // Only records of type 0 are followed. The held record is replaced by the database
            // record; if that lookup returns null, downloadRecord becomes null and later events
            // are ignored until the next descriptor.
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");

            if (isCurrentRecord(record) && record.type == 0) {
                recordExists = true;
                // recordExists is already true here, even when this lookup returns null.
                downloadRecord = getMergedRecord(record.gameId, record.pkgName);
                if (downloadRecord != null) {
                    downloadRecord.downloadState = record.downloadState;
                    downloadRecord.errorState = record.errorState;
                    getTabLayout();
                }
            }

        } else if ("base_biz_download_event_prepare".equals(notification.id)) {
            // Each download event below, once matched by isCurrentRecord, writes a fixed or copied
            // downloadState and errorState and then redraws. This one sets state 0.
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                downloadRecord.downloadState = 0;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
            }

        } else if ("base_biz_download_event_complete".equals(notification.id)) {
            // Sets state 3 and copies the final byte count and file length from the event.
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = record.errorState;
                downloadRecord.downloadedBytes = (record.downloadedBytes);
                downloadRecord.fileLength = (record.fileLength);
                getTabLayout();
            }
        } else if ("base_biz_download_event_error".equals(notification.id)) {
            // Copies both states from the event as they are.
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                downloadRecord.downloadState = record.downloadState;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
            }
        } else if ("base_biz_package_installed".equals(notification.id)) {
            InstalledGameInfo installedGameInfo = notification.bundle.getParcelable("installed_game_info");
            // Only type 1 games react. The game id and package name must both match, and the
            // button is enabled again.
            if (downloadRecord != null && downloadRecord.gameId == installedGameInfo.gameId && gameType == 1) {
                if (installedGameInfo.packageName.equals(downloadRecord.pkgName)) {
                    recordExists = false;
                    downloadRecord.downloadState = 3;
                    downloadRecord.errorState = 100;
                    progressView.setEnabled(true);
                    getTabLayout();
                }

            }
        } else if ("base_biz_package_start_extracting_data_package".equals(notification.id)) {
            // Sets state 6 and disables the button. The clear event below enables it again.
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                downloadRecord.downloadState = 6;
                downloadRecord.errorState = 100;
                progressView.setEnabled(false);
                getTabLayout();
            }
        } else if ("base_biz_package_start_silent_install".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // Sets state 5. The button is disabled after the redraw, not before.
                downloadRecord.downloadState = 5;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
                progressView.setEnabled(false);
            }
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // Restores state 3 and enables the button after an install or extraction ends.
                downloadRecord.downloadState = 3;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
                progressView.setEnabled(true);
            }
        } else if ("base_biz_download_event_receive_file_length".equals(notification.id)) {
            // These events carry DownloadEventData, so matching uses its embedded record.
            DownloadEventData downloadEventData = notification.bundle.getParcelable("download_event_data");
            if (isCurrentRecord(downloadEventData.downloadRecord)) {
                downloadRecord.downloadState = 1;
                getTabLayout();
            }
        } else if ("base_biz_download_event_pause".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // Sets state 2. Resume sets state 0 again.
                downloadRecord.downloadState = 2;
                getTabLayout();
            }
        } else if ("base_biz_download_event_resume".equals(notification.id)) {
            DownloadEventData downloadEventData = notification.bundle.getParcelable("download_event_data");
            if (isCurrentRecord(downloadEventData.downloadRecord)) {
                downloadRecord.downloadState = 0;
                getTabLayout();
            }
        } else if ("base_biz_download_event_cancel".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            // Cancel changes no fields. It only redraws with the current state.
            if (isCurrentRecord(record)) {
                getTabLayout();
            }
        } else if ("base_biz_delete_download_record_complete".equals(notification.id)) {
            // Not matched by id: any deletion resets the held record. Version, id, package, name
            // and URL are kept, while states, byte counts and file length fall back to their
            // defaults.
            if (downloadRecord != null) {
                // 下载记录被删除后，重置为新的下载记录
                DownloadRecord record = new DownloadRecord();
                record.versionCode = downloadRecord.versionCode;
                record.gameId = (downloadRecord.gameId);
                record.pkgName = downloadRecord.pkgName;
                record.appName = downloadRecord.appName;
                record.appUrl = downloadRecord.appUrl;
                downloadRecord = record;
                recordExists = false;

                getTabLayout();
            }

        } else if ("base_biz_download_event_progress_update".equals(notification.id)) {
            // Example: an event reporting 5242880 downloaded of 20971520 bytes sets state 1 and
            // errorState 100, and copies those two numbers for the view to show.
            DownloadEventData downloadEventData = notification.bundle.getParcelable("download_event_data");
            if (isCurrentRecord(downloadEventData.downloadRecord)) {
                downloadRecord.downloadState = 1;
                downloadRecord.errorState = 100;
                downloadRecord.downloadedBytes = (downloadEventData.downloadedBytes);
                downloadRecord.fileLength = (downloadEventData.fileLength);
                getTabLayout();
            }
        } else if ("base_biz_package_extracting_data_package".equals(notification.id)) {
            // Replaces the whole held record with the event's record. The int progress is stored
            // in the progress field, which later redraws keep passing to the view.
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            int downloadProgress = notification.bundle.getInt("progress");
            if (isCurrentRecord(record)) {
                downloadRecord = record;
                downloadRecord.downloadState = 6;
                progress = (float) downloadProgress;
                getTabLayout();
            }
        } else if ("base_biz_download_event_retry".equals(notification.id)) {
            // Matched by gameId only, not by package name.
            int gameId = notification.bundle.getInt("gameId");
            notification.bundle.getString("pkgName");
            if (downloadRecord != null && downloadRecord.gameId == gameId) {
                pendingBundle = notification.bundle;
                downloadRecord.errorState = 300;
                getTabLayout();
            }
        } else if ("base_biz_download_event_pending".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                // Sets state 8. The queue event sets 7, and stop copies both states from the
                // event.
                downloadRecord.downloadState = 8;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
            }
        } else if ("base_biz_download_event_queue".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                downloadRecord.downloadState = 7;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
            }
        } else if ("base_biz_download_event_stop".equals(notification.id)) {
            DownloadRecord record = (DownloadRecord) notification.bundle.getParcelable("download_record");
            if (isCurrentRecord(record)) {
                downloadRecord.downloadState = record.downloadState;
                downloadRecord.errorState = record.errorState;
                getTabLayout();
            }
        } else if ("base_biz_webview_event_set_favorite_info".equals(notification.id)) {
            // Any parse failure is logged, and isFavorite keeps its previous value.
            try {
                String json = notification.bundle.getString("json_value");
                JSONObject parameter = new JSONObject(json);
                favoriteParam = BrivoViaClientJSBridge.getFavoriteParameter(parameter);
                // From here on, menu actions on this page are handled by this fragment.
                mMenuLogicInfo.actionListener = this;
                if (BookmarkChecker.isBookmarked(favoriteParam.url)) {
                    isFavorite = true;
                } else {
                    isFavorite = false;
                }
            } catch (Exception e) {
                StatLogger.trace(e);
            }

            //关注游戏的变化
        } else if (notification.id.equals("base_biz_follow_state_change")) {
            // A missing or malformed array is treated as empty, so the loop does nothing.
            JSONArray followGameArray = null;
            try {
                followGameArray = new JSONArray(notification.bundle.getString("follow_game_array"));
            } catch (Exception e) {
                followGameArray = new JSONArray();
            }
            for (int i = 0; i < followGameArray.length(); i++) {
                JSONObject itemObj = ToastUtil.optJsonObject(followGameArray, i);
                int gameId = ToastUtil.optInt(itemObj, "gameId", -1);
                // Entries whose gameId is missing (-1) or belongs to another game are skipped. A
                // match enables the button and sets its subscribed flag.
                if (gameId != -1 && gameDetail.game != null && gameId == gameDetail.game.getGameId()) {
                    boolean isFollow = ToastUtil.optBoolean(itemObj, "isFollow");
                    progressView.setEnabled(true);
                    progressView.subscribed = isFollow;
                    getTabLayout();
                }
            }
            // Unlike most branches, the follow-change event is also passed to the parent fragment.
            super.onNotify(notification);
        } else if (notification.id.equals("subscribing_game")) {
            int gameId = notification.bundle.getInt("game_id", -1);
            // Only acts while the button is in SUBSCRIBE state. It shows any non-empty text and
            // disables the button until a follow-change event enables it again.
            if (gameId != -1 && gameDetail.game != null && gameId == gameDetail.game.getGameId()) {
                String text = notification.bundle.getString("text");
                if (progressView.buttonState == GameDetailState.SUBSCRIBE) {
                    if (!TextUtils.isEmpty(text)) {
                        progressView.setText(text);
                    }
                    progressView.setEnabled(false);
                }
            }
        } else {
            // Any event not handled above goes to the parent fragment.
            super.onNotify(notification);
        }
    }


    private boolean isCurrentRecord(DownloadRecord record) {
        // Both records must be non-null and share the same gameId and pkgName. A null event record
        // or no held record means the event is ignored.
        return record != null && downloadRecord != null && record.gameId == downloadRecord.gameId && record.pkgName.equals(downloadRecord.pkgName);
    }

    // 合并两条下载记录的进度与文件大小
    private DownloadRecord getMergedRecord(int gameId, String pkgName) {
        // The main record and a helper record are looked up by the same game id and package name.
        DownloadRecord newDownloadRecord = downloadRecordDao.getRecord(gameId, pkgName);
        DownloadRecord oldDownloadRecord = downloadRecordDao.getHelpRecord(gameId, pkgName);
        // The helper is merged only when both records exist and both file lengths are positive.
        // Otherwise the main record is returned as is, which may be null.
        if (newDownloadRecord != null && oldDownloadRecord != null && newDownloadRecord.fileLength > 0 && oldDownloadRecord.fileLength > 0) {
            newDownloadRecord.downloadedBytes += oldDownloadRecord.downloadedBytes;
            newDownloadRecord.fileLength += oldDownloadRecord.fileLength;
            // Example: main 30 of 100 bytes in state 3, helper 10 of 50 in state 1, gives 40 of
            // 150 in state 1. The merged record counts as finished only when both parts are
            // finished.
            if (newDownloadRecord.downloadState == 3 && oldDownloadRecord.downloadState != 3) {
                newDownloadRecord.downloadState = oldDownloadRecord.downloadState;
            }
        }
        return newDownloadRecord;
    }
}
