/*
 * Hosts a tabbed page whose tabs are web views, fills empty tab slots with BrowserStateView pages
 * on demand, seeds login cookies from the account state and relays app events to the pages'
 * JavaScript. onCreate writes the cookies and subscribes to a fixed set of notification ids and
 * one IM data type; onDestroy removes the same subscriptions before calling the subclass hook
 * onPageRelease. onNotify maps each notification to a callback name and payload. Most broadcasts
 * reach only BrowserStateView tabs whose cache is not enabled, while the private dispatchCallback
 * and comment-dialog results reach every BrowserStateView tab. The tabs list and viewPager come
 * from the base class and are read fresh on each dispatch, and once favorite info is set the
 * fragment also acts as the menu's favorite action.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.common.AccountState;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.gamemanager.game.gamedetail.comment.CommentDialogPage;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.timing.H5TimeTracker;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.title.menu.ScrollToTopHandler;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.CookieUtil;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.sns.favorite.model.pojo.WebFavoriteParameterInfo;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本webview
 *
 */
@StatTag(value = "九游H5页")
public abstract class BaseWebPageFragment extends BaseTabFragment implements CommonDataListener, ScrollToTopHandler, MenuConfig.FavoriteAction {
    /**
     * Cookie domain for the cookies written in onCreate. It keeps the fixed default unless SDK_INT
     * is 10 or lower, where it becomes the domain extracted from the "url" argument.
     * Account-status refreshes in onNotify compute their own domain and do not read this field.
     */
    private String cookieDomain = ".portal.example";
    /**
     * Favorite parameters for the current page. While this is null, isFavorite returns false and
     * addFavorite and removeFavorite do nothing; it is set through setFavoriteInfo.
     */
    protected WebFavoriteParameterInfo favoriteInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getBundleArguments().getString("url");
        // Cookies and the message id are written only when the arguments carry a "url"; the
        // notification and IM registrations below happen either way.
        if (url != null) {
            // A URL recognised as coming from a message has its message id stored under
            // pref_from_msg_id, replacing any earlier value.
            if (AppUtils.isFromMsg(url)) {
                String msgId = AppUtils.getMsgId(url);
                PrefManager.getInstance().getPrefs().putString("pref_from_msg_id", msgId);
            }
            if (Build.VERSION.SDK_INT <= 10) {
                cookieDomain = AppUtils.extractDomain(url);
            }

            // 设置cookie中的sdk登录状态
            AccountManager.getInstance();
            String sdkSid = AccountManager.getSid();
            // An empty or missing SDK session id is written as the literal "0" instead of skipping
            // the cookie, so pages always find an sdksid value. serviceTicket below follows the
            // same rule, and sidType is always "2".
            if (StringUtils.isEmpty(sdkSid)) {
                CookieUtil.setCookie(cookieDomain, "sdksid", "0");
            } else {
                CookieUtil.setCookie(cookieDomain, "sdksid", sdkSid);
            }
            CookieUtil.setCookie(cookieDomain, "sidType", "2");

            // 设置cookie中的 serviceTicket
            AccountManager.getInstance();
            String st = AccountManager.getServiceTicket();
            if (StringUtils.isEmpty(st)) {
                CookieUtil.setCookie(cookieDomain, "serviceTicket", "0");
            } else {
                CookieUtil.setCookie(cookieDomain, "serviceTicket", st);
            }

            // 设置 cookie 中的 ucid
            AccountManager.getInstance();
            // The ucid is written as its decimal text, so 123 becomes "123".
            int ucid = AccountManager.getUcid();
            CookieUtil.setCookie(cookieDomain, "ucid", String.valueOf(ucid));

            //设置uuid
            getActivity();
            String uuid = AppUtils.getDeviceInfo();
            CookieUtil.setCookie(cookieDomain, "uuid", uuid);
        }
        // Every id registered here is removed again in onDestroy through unregisterNotifications,
        // so the two lists must change together.
        registerNotifications();
        // The IM data type passed here must match the one unregistered in onDestroy and the type
        // checked in onReceiveCommonData.
        IMManager.InstanceHolder.getInstance().registerCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
        // Records the creation time on the shared tracker instance, so a later page creation
        // overwrites it.
        H5TimeTracker.getInstance().createViewTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are dropped before onPageRelease, so events that arrive after this point
        // are no longer routed to the pages being released.
        unregisterNotifications();
        IMManager.InstanceHolder.getInstance().unregisterCommonDataListener(new String[]{"gh-guild-info-updated-behave"}, this);
        onPageRelease();
    }

    /**
     * Subclass hook that releases page resources. It is called from onDestroy and also from
     * onMainActivityFinished, so it can run more than once for the same fragment.
     */
    protected abstract void onPageRelease();

    /**
     * Creates a web tab and appends it with addTab. The tag holds url, the title is pageTitle, and
     * pageUrl goes to setErrorToRetry.
     */
    public BrowserStateView createWebView(String url, String pageTitle, String pageUrl) {
        BrowserStateView webView = new BrowserStateView(getActivity());
        webView.setTag(url);
        webView.setTitle(pageTitle);
        webView.setErrorToRetry(pageUrl);
        addTab(webView);
        return webView;
    }

    @Override
    public final void scrollTabToTop(WebPageHost view) {
        if (view == null) {
            return;
        }
        try {
            if (view instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) view;
                browser.scrollTo(0, 0);
            } else if (view instanceof NativeForum) {
                view.scrollToTop();
            } else if (view instanceof View) {
                View v = (View) view;
                v.scrollTo(0, 0);
            } else {
                view.scrollToTop();
            }
        } catch (Exception e) {
            StatLogger.warn(e);
        }
    }

    @Override
    public boolean switchTab(int position, boolean smooth) {
        // create the page first when it is forced or its tab has no view yet
        if (position >= 0 && position < tabs.size()
                && (smooth || tabs.get(position) == null)
                && viewPager != null) {
            // ensurePage does nothing when the slot is already filled, so a smooth switch to an
            // existing tab keeps its view. The range check above is what keeps ensurePage's
            // unchecked tabs.get inside bounds on this path.
            ensurePage(position);
        }
        return super.switchTab(position, smooth);
    }


    /** Adds the view as a tab of this page, so its load state and refresh reach the fragment. */
    public void bindWebView(BrowserStateView view) {
        addTab(view);
    }

    /**
     * Returns the tab view for a pager position, creating it first if needed. The position must be
     * a valid index of tabs, because neither this method nor ensurePage checks it.
     */
    public View createPage(int position) {
        ensurePage(position);
        return (View) tabs.get(position);
    }

    /**
     * Fills an empty tab slot with a blank BrowserStateView bound to this fragment, with an empty
     * title and an empty retry URL. An existing view is left untouched, so repeated calls for the
     * same position create only one page.
     */
    public void ensurePage(int position) {
        if (tabs.get(position) == null) {
            BrowserStateView pageView = new BrowserStateView(getActivity());
            pageView.setTitle("");
            pageView.setErrorToRetry("");
            pageView.bindTabFragment(this);
            tabs.set(position, pageView);
        }
    }

    @Override
    public boolean canScrollToTop() {
        // Without a pager the first tab is checked. For example, current item 2 with three tabs
        // checks tabs.get(2), while current item 3 with three tabs returns false.
        int position = 0;
        if (viewPager != null) {
            position = viewPager.getCurrentItem();
        }
        if (position < tabs.size()) {

            WebPageHost view = tabs.get(position);
            // Forum tabs always report that they can scroll to top. Every other host is cast to
            // View and must have scrolled past the threshold that UiUtils applies.
            if (view instanceof NativeForum) {
                return true;
            }

            return UiUtils.isScrolledPastThreshold((View) view);
        }
        return false;
    }


    /**
     * Sends a package state change to each BrowserStateView tab whose cache is not enabled. Empty
     * slots and other host types fail the instanceof check and are skipped.
     */
    public void broadcastCallback(int gameId, String pakName, String downloadState, String version) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (browser != null && !browser.isCacheEnabled()) {
                    JSBridgeDispatcher.notifyPackageStateChanged(browser, gameId, pakName, downloadState, version);
                }
            }
        }
    }

    /**
     * Package event with an empty version string; the notification handlers pass their fixed state
     * codes through here.
     */
    private void broadcastCallbackDefault(int gameId, String pakName, String downloadState) {
        broadcastCallback(gameId, pakName, downloadState, "");
    }

    /**
     * Passes the raw settings JSON text unchanged to each non-cached web tab.
     */
    public void broadcastSetting(String originJsonStr) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    JSBridgeDispatcher.notifyConfigChanged(browser, originJsonStr);
                }
            }
        }
    }

    /**
     * Calls notifyGuildCustom on each non-cached web tab. It runs for the
     * guild_info_setting_change notification and for the matching IM data type in
     * onReceiveCommonData.
     */
    private void getTabLayout() {

        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    JSBridgeDispatcher.notifyGuildCustom(browser);
                }
            }
        }

    }

    /**
     * Reads the current network type once and sends it as JSON, so a type of wifi yields
     * {"networkType":"wifi"}. JSONObject.quote escapes quotes and backslashes, keeping the payload
     * valid JSON for any value.
     */
    public void updateNetworkInfo() {
        String networkInfo = NetworkUtil.getInstance(mApp).networkType;
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    browser.dispatchCallback("network_state_changed", "{\"networkType\":" + JSONObject.quote(networkInfo) + "}");
                }
            }
        }
    }

    /**
     * Releases pages as soon as the main activity finishes, without waiting for onDestroy.
     */
    public void onMainActivityFinished() {
        onPageRelease();
    }

    /**
     * 设置首页可见：true/不可见：false
     */
    public void setFirstPageVisible(boolean visible) {
        // Only the first BrowserStateView tab whose cache is not enabled is told. The loop stops
        // after that one, so later web tabs never receive this visibility change.
        for (WebPageHost pageView : tabs) {
            if (!(pageView instanceof BrowserStateView)) {
                continue;
            }
            BrowserStateView browser = (BrowserStateView) pageView;
            if (!browser.isCacheEnabled()) {
                JSBridgeDispatcher.notifyWebviewVisibleChanged(browser, visible);
                break;
            }
        }
    }

    /**
     * Sends the group event built by buildGroupEvent, as text, to each non-cached web tab.
     */
    private void broadcastGroupChanged(JSONObject groupEvent) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    browser.dispatchCallback("event_im_group_changed", groupEvent.toString());
                }
            }
        }
    }

    /**
     * 通知任务完成
     */
    private void broadcastTaskStateChanged(JSONArray taskIds) {
        // An empty id list sends nothing. Otherwise the callback JSON is built by genCallbackJson
        // from true, an empty string and the ids, and it is rebuilt for each non-cached tab.
        if (taskIds.length() > 0) {
            for (WebPageHost pageView : tabs) {
                if (pageView instanceof BrowserStateView) {
                    BrowserStateView browser = (BrowserStateView) pageView;
                    if (!browser.isCacheEnabled()) {
                        JSONObject data = BrivoViaClientJSBridge.genCallbackJson(true, "", taskIds);
                        browser.dispatchCallback("user_task_state_changed", data.toString());
                    }
                }
            }
        }
    }

    public void broadcastGiftState(String sdid) {
        for (WebPageHost view : tabs) {
            if (view instanceof BrowserStateView) {
                BrowserStateView webView = (BrowserStateView) view;
                if (!webView.isCacheEnabled()) {
                    JSBridgeDispatcher.notifyGiftStateChanged(webView, sdid);
                }
            }
        }
    }

    /**
     * The followed array text is passed through without being parsed.
     */
    public void broadcastFollowState(String followedArray) {
        for (WebPageHost view : tabs) {
            if (view instanceof BrowserStateView) {
                BrowserStateView webView = (BrowserStateView) view;
                if (!webView.isCacheEnabled()) {
                    JSBridgeDispatcher.notifyFollowStateChanged(webView, followedArray);
                }
            }
        }
    }


    private void broadcastGuildSpoke(String info) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    browser.dispatchCallback("guild_home_spoke_setting", info);
                }
            }
        }
    }

    /**
     * Raises guild_home_custom_article with a null payload on each non-cached web tab.
     */
    private void canLoadMore() {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    browser.dispatchCallback("guild_home_custom_article", null);
                }
            }
        }
    }

    private void broadcastGuildModule(String info) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    browser.dispatchCallback("guild_home_custom_module", info);
                }
            }
        }
    }

    private void broadcastBindStarChanged(String info) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (!browser.isCacheEnabled()) {
                    browser.dispatchCallback("guild_bind_star_changed", info);
                }
            }
        }
    }


    /**
     * General form of the loops above: any callback name and data text go to non-cached web tabs.
     * onNotify uses it for account_state_changed.
     */
    public void broadcastEvent(String realDispatcherName, String dataObj) {
        for (WebPageHost pageView : tabs) {
            if (pageView instanceof BrowserStateView) {
                BrowserStateView browser = (BrowserStateView) pageView;
                if (browser != null && !browser.isCacheEnabled()) {
                    browser.dispatchCallback(realDispatcherName, dataObj);
                }
            }
        }
    }


    /**
     * Notification ids this page listens to. Any id added here also needs a branch in onNotify, or
     * it falls through to super.onNotify.
     */
    protected void registerNotifications() {
        this.registerNotification("base_biz_webview_pkg_states_change", this);
        this.registerNotification("base_biz_network_state_changed", this);
        this.registerNotification("base_biz_package_installed", this);
        this.registerNotification("base_biz_package_uninstalled", this);
        this.registerNotification("base_biz_game_id_for_installed_games_loaded", this);
        this.registerNotification("base_biz_package_start_extracting_data_package", this);
        this.registerNotification("base_biz_package_start_silent_install", this);
        this.registerNotification("base_biz_package_clear_installing_or_extracting_state", this);
        this.registerNotification("base_biz_settings_changed", this);
        this.registerNotification("base_biz_main_activity_finished", this);
        this.registerNotification("base_biz_gift_state_change", this);
        this.registerNotification("base_biz_follow_state_change", this);
        this.registerNotification("base_biz_webview_event_triggered", this);
        this.registerNotification("base_biz_gift_new_count_changed", this);
        this.registerNotification("base_biz_account_status_change", this);
        this.registerNotification("base_biz_has_upgrade_app_list", this);
        this.registerNotification("base_biz_account_task_completed", this);
        this.registerNotification("base_biz_web_favorite_state_change", this);
        this.registerNotification("guild_info_setting_change", this);
        this.registerNotification("guild_spoke_change", this);
        this.registerNotification("guild_article_change", this);
        this.registerNotification("guild_info_beautysetting_notify_h5", this);
        this.registerNotification("guild_settle_game_cancel_success", this);
        this.registerNotification("guild_settle_game_settle_success", this);
        this.registerNotification("guild_member_manage_event", this);
        this.registerNotification("guild_refresh_group_list", this);
        this.registerNotification("guild_gift_manage_event", this);
        this.registerNotification("guild_dismiss", this);
        this.registerNotification("guild_notice_send_success", this);
        this.registerNotification("guild_topic_detail_changed", this);
        this.registerNotification("guild_topic_post_success", this);
        this.registerNotification("guild_topic_delete_success", this);
        this.registerNotification("guild_bind_star_changed_notify_h5", this);
        this.registerNotification("im_joind_group_success", this);
        this.registerNotification("im_quit_group_success", this);
        this.registerNotification("im_create_group_success", this);
        this.registerNotification("sns_relationship_follow_user_state_change", this);
    }

    /**
     * Must list exactly the ids in registerNotifications; an id left out here stays registered
     * after onDestroy.
     */
    protected void unregisterNotifications() {
        this.unregisterNotification("base_biz_webview_pkg_states_change", this);
        this.unregisterNotification("base_biz_network_state_changed", this);
        this.unregisterNotification("base_biz_package_installed", this);
        this.unregisterNotification("base_biz_package_uninstalled", this);
        this.unregisterNotification("base_biz_game_id_for_installed_games_loaded", this);
        this.unregisterNotification("base_biz_package_start_extracting_data_package", this);
        this.unregisterNotification("base_biz_package_start_silent_install", this);
        this.unregisterNotification("base_biz_package_clear_installing_or_extracting_state", this);
        this.unregisterNotification("base_biz_settings_changed", this);
        this.unregisterNotification("base_biz_main_activity_finished", this);
        this.unregisterNotification("base_biz_gift_state_change", this);
        this.unregisterNotification("base_biz_follow_state_change", this);
        this.unregisterNotification("base_biz_webview_event_triggered", this);
        this.unregisterNotification("base_biz_gift_new_count_changed", this);
        this.unregisterNotification("base_biz_account_status_change", this);
        this.unregisterNotification("base_biz_has_upgrade_app_list", this);
        this.unregisterNotification("base_biz_account_task_completed", this);
        this.unregisterNotification("base_biz_web_favorite_state_change", this);
        this.unregisterNotification("guild_info_setting_change", this);
        this.unregisterNotification("guild_spoke_change", this);
        this.unregisterNotification("guild_article_change", this);
        this.unregisterNotification("guild_info_beautysetting_notify_h5", this);
        this.unregisterNotification("guild_settle_game_cancel_success", this);
        this.unregisterNotification("guild_settle_game_settle_success", this);
        this.unregisterNotification("guild_member_manage_event", this);
        this.unregisterNotification("guild_refresh_group_list", this);
        this.unregisterNotification("guild_gift_manage_event", this);
        this.unregisterNotification("guild_dismiss", this);
        this.unregisterNotification("guild_notice_send_success", this);
        this.unregisterNotification("guild_topic_detail_changed", this);
        this.unregisterNotification("guild_topic_post_success", this);
        this.unregisterNotification("guild_topic_delete_success", this);
        this.unregisterNotification("guild_bind_star_changed_notify_h5", this);
        this.unregisterNotification("im_joind_group_success", this);
        this.unregisterNotification("im_quit_group_success", this);
        this.unregisterNotification("im_create_group_success", this);
        this.unregisterNotification("sns_relationship_follow_user_state_change", this);
    }

    @Override
    public void onNotify(Notification2 notification) {
        // Dispatches on the notification id through one if/else chain. Each branch reads its own
        // keys from bundle, and ids without a branch go to super.onNotify.
        String event = notification.id;
        Bundle bundle = notification.bundle;

        if ("base_biz_webview_pkg_states_change".equals(event)) {
            // The package state fields are forwarded unchanged, and the bundle's "data" value
            // becomes the version argument.
            int gameId = bundle.getInt("gameId");
            String pakName = bundle.getString("pkgName");
            String downloadState = bundle.getString("state");
            String version = bundle.getString("data");
            broadcastCallback(gameId, pakName, downloadState, version);
        } else if ("base_biz_network_state_changed".equals(event)) {
            bundle.getInt("net_type");
            NetworkType.values();
            // The network type is read fresh inside updateNetworkInfo instead of being taken from
            // this bundle.
            updateNetworkInfo();
        } else if ("base_biz_package_installed".equals(event)) {
            InstalledGameInfo gameInfo = (InstalledGameInfo) bundle.getParcelable("installed_game_info");
            // Only positive game ids are forwarded, so an installed package without a game id
            // sends nothing.
            if (gameInfo.gameId > 0) {
                broadcastCallbackDefault(gameInfo.gameId, gameInfo.packageName, "300");
            }
        } else if ("base_biz_package_uninstalled".equals(event)) {
            InstalledGameInfo gameInfo = (InstalledGameInfo) bundle.getParcelable("installed_game_info");
            if (gameInfo.gameId > 0) {
                DownloadRecordDao downloadRecordDao = InstanceCache.getOrCreate(DownloadRecordDao.class);
                // On uninstall the state depends on whether a download record still exists for the
                // game and package: "107" when one does, "0" when none does.
                DownloadRecord record = downloadRecordDao.getRecord(gameInfo.gameId, gameInfo.packageName);
                if (record != null) {
                    broadcastCallbackDefault(gameInfo.gameId, gameInfo.packageName, "107");
                } else {
                    broadcastCallbackDefault(gameInfo.gameId, gameInfo.packageName, "0");
                }
            }
        } else if ("base_biz_game_id_for_installed_games_loaded".equals(event)) {
            String sGameId = bundle.getString("game_id");
            String pkgName = bundle.getString("pakage_name");
            // game_id arrives as text and must parse as an int, because Integer.parseInt throws
            // NumberFormatException for null or non-numeric values.
            broadcastCallbackDefault(Integer.parseInt(sGameId), pkgName, "300");
        } else if ("base_biz_package_start_extracting_data_package".equals(event)) {
            // The next three events each take a DownloadRecord from download_record and send a
            // fixed state: "205" for extracting a data package, "200" for silent install, and
            // "107" when the installing or extracting state is cleared.
            DownloadRecord record = (DownloadRecord) bundle.getParcelable("download_record");
            broadcastCallbackDefault(record.gameId, record.pkgName, "205");
        } else if ("base_biz_package_start_silent_install".equals(event)) {
            DownloadRecord record = (DownloadRecord) bundle.getParcelable("download_record");
            broadcastCallbackDefault(record.gameId, record.pkgName, "200");
        } else if ("base_biz_package_clear_installing_or_extracting_state".equals(event)) {
            DownloadRecord record = (DownloadRecord) bundle.getParcelable("download_record");
            broadcastCallbackDefault(record.gameId, record.pkgName, "107");
        } else if ("base_biz_settings_changed".equals(event)) {
            String originJsonStr = bundle.getString("setting_value");
            broadcastSetting(originJsonStr);
        } else if ("base_biz_main_activity_finished".equals(event)) {
            onMainActivityFinished();
        } else if ("base_biz_gift_state_change".equals(event)) {
            broadcastGiftState(bundle.getString("json_value"));
        } else if ("base_biz_follow_state_change".equals(event)) {
            broadcastFollowState(bundle.getString("follow_game_array"));
        } else if ("base_biz_webview_event_triggered".equals(event)) {
            String eventType = bundle.getString("event_type");
            String eventData = bundle.getString("event_data");

            // The event type and data come straight from the bundle, so any callback name can be
            // raised on non-cached web tabs this way.
            for (WebPageHost view : tabs) {
                if (view instanceof BrowserStateView) {
                    BrowserStateView webView = (BrowserStateView) view;
                    if (!webView.isCacheEnabled()) {
                        webView.dispatchCallback(eventType, eventData);
                    }
                }
            }
        } else if ("base_biz_gift_new_count_changed".equals(event)) {
            for (WebPageHost view : tabs) {
                if (view instanceof BrowserStateView) {
                    BrowserStateView webView = (BrowserStateView) view;
                    if (!webView.isCacheEnabled()) {
                        webView.dispatchCallback("gift_new_count_changed", null);
                    }
                }
            }
        } else if ("base_biz_account_status_change".equals(event)) {
            // Pages receive account_state_changed only for the logged-in and logged-out states,
            // but the cookies below are rewritten for every status change.
            String currentState = bundle.getString("account_status");
            String accountData = bundle.getString("json_value");
            if (AccountState.LoginState.LOGINED.name().equals(currentState)
                    || AccountState.LoginState.UNLOGINED.name().equals(currentState)) {
                broadcastEvent("account_state_changed", accountData);
            }

            String domain = ".portal.example";
            // On SDK 10 or lower the cookie domain comes from the current tab: the domain of its
            // name when it is a BrowserStateView, otherwise the default. A missing pager means tab
            // 0, and an out-of-range position keeps the default. Newer SDKs always use the default
            // domain.
            if (Build.VERSION.SDK_INT <= 10) {
                int position = 0;
                if (viewPager != null) {
                    position = viewPager.getCurrentItem();
                }
                if (position < 0 || tabs.size() <= position) {
                    domain = ".portal.example";
                } else {
                    WebPageHost view = tabs.get(position);
                    if (view instanceof BrowserStateView) {
                        BrowserStateView webView = (BrowserStateView) view;
                        domain = AppUtils.extractDomain(webView.getName());
                    } else {
                        domain = ".portal.example";
                    }
                }
            }
            // 设置cookie中的sdk登录状态
            AccountManager.getInstance();
            String sdkSid = AccountManager.getSid();
            // Same cookie rules as onCreate: an empty sid or ticket becomes "0", sidType is "2",
            // and ucid is written as text.
            if (StringUtils.isEmpty(sdkSid)) {
                CookieUtil.setCookie(domain, "sdksid", "0");
            } else {
                CookieUtil.setCookie(domain, "sdksid", sdkSid);
            }


            // 设置cookie中的 serviceTicket
            AccountManager.getInstance();
            String st = AccountManager.getServiceTicket();
            if (StringUtils.isEmpty(st)) {
                CookieUtil.setCookie(domain, "serviceTicket", "0");
            } else {
                CookieUtil.setCookie(domain, "serviceTicket", st);
            }
            CookieUtil.setCookie(domain, "sidType", "2");

            // 设置 cookie 中的 ucid
            AccountManager.getInstance();
            int ucid = AccountManager.getUcid();
            CookieUtil.setCookie(domain, "ucid", String.valueOf(ucid));


            //设置uuid
            getActivity();
            String uuid = AppUtils.getDeviceInfo();
            CookieUtil.setCookie(domain, "uuid", uuid);
        } else if ("base_biz_has_upgrade_app_list".equals(event)) {
            PrefManager prefManager = PrefManager.getInstance();
            // The stored upgradable list is a JSON object keyed by package name. For example,
            // {"p.a":{"gameId":12}} sends state "301" for game 12 and package p.a, and an entry
            // without gameId sends 0.
            String upgradePkgInfoStr = prefManager.getPrefs().getString("pref_upgradable_apps", null);
            if (!TextUtils.isEmpty(upgradePkgInfoStr)) {
                try {
                    // new JSONObject throws on invalid text, and the empty catch swallows the
                    // error, so a malformed stored value sends no upgrade state at all.
                    JSONObject result = new JSONObject(upgradePkgInfoStr);
                    Iterator<String> it = result.keys();
                    while (it.hasNext()) {
                        String pkgName = it.next();
                        JSONObject info = result.optJSONObject(pkgName);
                        int gameId = info.optInt("gameId");

                        broadcastCallbackDefault(gameId, pkgName, "301");
                    }
                } catch (JSONException e) {
                }
            }
        } else if ("base_biz_account_task_completed".equals(event)) {
            ArrayList<TaskRewardInfo> infos = bundle.getParcelableArrayList("task_reward_info_list");
            // A missing list counts as empty. Only positive ids are kept, so ids 5, 0 and 7 give
            // [5,7]; if none survive, broadcastTaskStateChanged sends nothing.
            int size = infos != null ? infos.size() : 0;
            JSONArray taskIds = new JSONArray();
            for (int i = 0; i < size; i++) {
                TaskRewardInfo info = infos.get(i);
                if (info.id > 0) {
                    taskIds.put(info.id);
                }
            }
            broadcastTaskStateChanged(taskIds);
        } else if ("guild_info_setting_change".equals(event)) {
            getTabLayout();
        } else if ("guild_spoke_change".equals(event)) {
            broadcastGuildSpoke(bundle.getString("json_value"));
        } else if ("guild_article_change".equals(event)) {
            canLoadMore();
        } else if ("guild_info_beautysetting_notify_h5".equals(event)) {
            broadcastGuildModule(bundle.getString("json_value"));
        } else if ("guild_bind_star_changed_notify_h5".equals(event)) {
            // The bind-star change is sent with an empty string, not with the bundle contents.
            broadcastBindStarChanged("");
        } else if ("guild_settle_game_cancel_success".equals(event) || "guild_settle_game_settle_success".equals(event)) {
            // This branch and the guild, favorite and follow branches below use the private
            // dispatchCallback, which reaches every web tab including cached ones; most of them
            // pass a null payload.
            dispatchCallback("guild_settle_game_manage", null);
        } else if ("guild_member_manage_event".equals(event)) {
            dispatchCallback("guild_member_manage", null);
        } else if ("guild_refresh_group_list".equals(event)) {
            dispatchCallback("guild_group_manage", null);
        } else if ("guild_gift_manage_event".equals(event)) {
            dispatchCallback("guild_gift_manage", null);
        } else if ("guild_dismiss".equals(event) || "guild_dismiss_passive".equals(event)) {
            dispatchCallback("guild_dismiss", null);
        } else if ("guild_notice_send_success".equals(event)) {
            dispatchCallback("guild_notice_manage", null);
        } else if ("guild_topic_detail_changed".equals(event)
                || "guild_topic_post_success".equals(event)
                || "guild_topic_delete_success".equals(event)) {
            dispatchCallback("guild_topic_info_changed", null);
        } else if ("base_biz_web_favorite_state_change".equals(event)) {
            dispatchCallback("article_favor_state_change", bundle.getString("bundle_data"));
        } else if ("im_joind_group_success".equals(event) ||
                "im_quit_group_success".equals(event) ||
                "im_create_group_success".equals(event)
                ) {
            // All three IM group events share one payload shape, built by buildGroupEvent.
            long group_id = bundle.getLong("group_id");
            broadcastGroupChanged(buildGroupEvent(event, group_id));
        } else if ("sns_relationship_follow_user_state_change".equals(event)) {
            // Builds ucid, status, statusCode and msg from targetUcid and the follow result.
            // Without a result, status is 0, statusCode is -1 and msg is empty; without a bundle
            // the payload is just {}.
            JSONObject param = new JSONObject();
            if (bundle != null) {
                FollowUserResult result = bundle.getParcelable("key_bundle_relationship_result");
                ToastUtil.putLong(param, "ucid", bundle.getLong("targetUcid"));
                ToastUtil.putInt(param, "status", result != null ? result.getFollowStatus() : 0);
                ToastUtil.putInt(param, "statusCode", result != null ? result.code : -1);
                ToastUtil.putString(param, "msg", result != null ? result.msg : "");
            }
            dispatchCallback("sns_relationship_follow_state_change", param.toString());
        } else {
            super.onNotify(notification);
        }
    }

    /**
     * For example, event im_quit_group_success with group 42 gives
     * {"groupEvent":"im_quit_group_success","groupId":42}. A JSONException is logged, and whatever
     * was put so far is returned.
     */
    private static JSONObject buildGroupEvent(String event, long group_id) {
        JSONObject groupEvent = new JSONObject();
        try {
            groupEvent.put("groupEvent", event);
            groupEvent.put("groupId", group_id);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return groupEvent;
    }

    /**
     * Unlike the broadcast helpers, this sends to every BrowserStateView tab whether or not its
     * cache is enabled. A null or empty type does nothing.
     */
    private void dispatchCallback(String callbackEventType, String param) {
        if (!TextUtils.isEmpty(callbackEventType)) {
            StatLogger.debug("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
            for (WebPageHost view : tabs) {
                if (view instanceof BrowserStateView) {
                    BrowserStateView webView = (BrowserStateView) view;
                    webView.dispatchCallback(callbackEventType, param);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends the visible state again to the first non-cached web tab.
        setFirstPageVisible(true);
    }

    public boolean onReceiveCommonData(CommonDataInfo commonData) {
        // Only the guild-info update type refreshes guild customisation, and the method returns
        // false for every type.
        if ("gh-guild-info-updated-behave".equals(commonData.getType())) {
            getTabLayout();
        }
        return false;
    }

    public final void openCommentDialog(final Bundle data) {
        // The comment dialog's result names the callback in callback_event_type and carries its
        // data in callbackParam. That pair goes to every BrowserStateView tab with no cache check.
        // A null result, null type or null tabs sends nothing.
        startFragmentForResult(CommentDialogPage.class.getName(), data, new IResultListener() {

            @Override
            public void onResult(Bundle bundle) {
                if (bundle != null) {
                    String callbackEventType = bundle.getString("callback_event_type");
                    StatLogger.debug("AbstractWebPage# onActivityResult callbackEventType " + callbackEventType);
                    if (tabs == null || callbackEventType == null) {
                        return;
                    }
                    for (WebPageHost view : tabs) {
                        String callbackParam = bundle.getString("callbackParam");
                        StatLogger.debug("AbstractWebPage# onActivityResult param " + callbackParam);
                        if (view != null && view instanceof BrowserStateView) {
                            BrowserStateView webView = (BrowserStateView) view;
                            webView.dispatchCallback(callbackEventType, callbackParam);
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否已收藏
     */
    @Override
    public boolean isFavorite() {
        return favoriteInfo != null ? favoriteInfo.isFavor() : false;
    }


    /**
     * 加入收藏
     */
    @Override
    public void addFavorite() {
        if (favoriteInfo != null) {
            // Add and remove send the same bundle, resourceType 2 plus the favorite info text, and
            // differ only in the notification id.
            Bundle bundle = new Bundle();
            bundle.putInt("resourceType", 2);
            bundle.putString("bundle_data", favoriteInfo.getFavoriteInfo());
            Framework.getInstance().getNavigator().sendNotification("favorite_add", bundle);
        }
    }


    /**
     * 删除收藏
     */
    @Override
    public void removeFavorite() {
        if (favoriteInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("resourceType", 2);
            bundle.putString("bundle_data", favoriteInfo.getFavoriteInfo());
            Framework.getInstance().getNavigator().sendNotification("favorite_delete", bundle);
        }
    }

    public final void setFavoriteInfo(WebFavoriteParameterInfo info) {
        this.favoriteInfo = info;
        if (this.favoriteInfo != null) {
            // Only a non-null info makes this fragment the menu's favorite action. Passing null
            // clears favoriteInfo but leaves the menu's favoriteAction as it was.
            getMenuInfo().favoriteAction = BaseWebPageFragment.this;
        }
    }
}
