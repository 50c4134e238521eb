/*
 * Starts the network requests behind several JS bridge calls and passes each one to the shared
 * NetworkDispatcher with its own listener object. Gift-booking sync is handed to
 * GiftBookSyncCallback, which answers the calling WebView. Follow reporting sends the ids followed
 * under ucid "0" and lets SyncFollowCallback start a follow-list resync. User-center info and the
 * serial combined request both get their parts from buildCombineInfo. The floating-window check is
 * sent only when AppUtils says the notice should show. Every method is static and keeps no state
 * between calls.
 */
package cn.brivovia.hybird.api.bridge.request;

import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.dispatcher.CombineRequestFactory;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.modules.floating.model.pojo.GameInfo;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * JSBridge使用的网络请求入口类
 */
public final class BridgeRequests {

    /**
     * 请求预约的礼包
     *
     * @param webView 发起JSBridge调用的WebView
     * @param params  调用的参数
     */
    public static void syncGiftBook(WebView webView, JSONObject params) {
        // The cast requires the bridge to pass a WebViewEx; any other WebView fails here with
        // ClassCastException before a request is sent. The new callback object keeps the params
        // and the WebView for this one request and later answers the callbackId in the params.
        new GiftBookSyncCallback((WebViewEx) webView).requestBookedGifts(params);
    }

    /**
     * 上报游戏的关注状态
     */
    public static void reportFollowedGames(boolean forceUpdate, boolean syncPrimary, boolean isForegroundi) {

        // The flags are only stored here. They decide which path SyncFollowCallback.resyncFollowed
        // takes, both after a successful follow request and in the empty-list branch below.
        SyncFollowCallback callback = new SyncFollowCallback(forceUpdate, syncPrimary, isForegroundi);

        // The ids are joined by commas with a trailing comma, so games 12 and 34 give "12,34,". An
        // empty string means no game is followed under ucid "0".
        final String ids = SyncFollowCallback.getFollowedGameIds();

        // When followed ids exist, a stat event is recorded and the ids are followed on the
        // server; the callback resyncs once that succeeds. For an empty list a resync runs at once
        // with a nonzero login state.
        if (!TextUtils.isEmpty(ids)) {
            // The stat block has its own try, so a failure while building or sending the event is
            // only logged and never stops the follow request below.
            try {
                WaEventBody waBody = WaEventBody.forAction("action_follow_ucid_zero");
                waBody.putSanitized("action", "execute");
                waBody.putSanitized("gameIds", ids);

                // getAccount() runs before AccountUtils.getUcid() is read; the same pairing comes
                // before getLoginType() in the else branch.
                AccountInitTask.getInstance().getAccount();
                waBody.putSanitized("ucid", String.valueOf(AccountUtils.getUcid()));

                WaStats.statEvent("ctBase", waBody);
            } catch (Exception e) {
                StatLogger.error(e);
            }
            // SyncFollowCallback switches on type 7000. A different type here would make it ignore
            // both the finished and the error callback.
            Request request = new Request(7000);
            request.setRequestPath("/api/user.follow.followGame");
            request.put("gameIds", ids);
            NetworkDispatcher.getInstance().sendRequest(request, callback);
        } else {
            AccountInitTask.getInstance().getAccount();
            // When the type is 0 the method ends with no request, and the callback object is
            // simply discarded.
            if (AccountUtils.getLoginType() != 0) {
                callback.resyncFollowed();
            }
        }
    }

    /**
     * 同步已经关注的游戏
     */
    public static void syncFollowedGames(boolean forceUpdate, boolean syncPrimary) {
        // FollowSync is built first because its lastSyncKey names the preference that holds the
        // last sync time.
        FollowSync followSync = new FollowSync(forceUpdate, syncPrimary);
        // -1 is returned when that key was never written, and the condition below treats it as "no
        // sync recorded yet".
        long lastSyncTime = PrefManager.getInstance().getPrefs().getLong(followSync.lastSyncKey, -1L);

        // The check runs if the app is in the foreground or if no sync time is stored. A
        // background call after an earlier sync only logs and does nothing.
        if (cn.brivovia.account.login2.AccountUtils.isAppInForeground() || lastSyncTime == -1L) {
            followSync.checkFollowList();
        } else {
            StatLogger.debug("%s# foreground not alive || first sync not complete", "Follow");
        }
    }

    /**
     * 请求用户信息
     */
    public static void fetchUserInfo() {
        final UserInfoCallback getUserInfoCallback = new UserInfoCallback();
        StatLogger.debug("Account# GetUserInfoRequest start to get user info from server", new Object[0]);
        // Type 10012 (GetUserCenterInfoOperation) keeps the answer as the account's user info.
        Request request = new Request(10012);
        request.setRequestPath("/combine");
        // buildCombineInfo(true, null) asks for all five parts: user, level, member, check-in and
        // coin, with no coin parameters.
        request.put("server_request_info", buildCombineInfo(true, null));
        NetworkDispatcher.getInstance().send(request, getUserInfoCallback);
    }

    /**
     * The parts of the user-center info: basic, level and member info when containsUserInfo, then
     * always the check-in and coin info. A non-empty costToken goes with the coin part as
     * {"costToken": token}.
     */
    static CombineRequestInfo buildCombineInfo(boolean containsUserInfo, String costToken) {
        CombineRequestInfo info = new CombineRequestInfo();
        if (containsUserInfo) {
            info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.USER_INFO, null, null));
            info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.LEVEL_INFO, null, null));
            info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.MEMBER_INFO, null, null));
        }
        info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.CHECK_INFO, null, null));
        // coinParams stays null when costToken is null or empty, so the coin part then goes out
        // without parameters, like the other parts.
        String coinParams = null;
        if (!TextUtils.isEmpty(costToken)) {
            JSONObject params = new JSONObject();
            try {
                params.put("costToken", costToken);
            } catch (org.json.JSONException e) {
                // a String value never fails
            }
            coinParams = params.toString();
        }
        info.combineRequestInfos.add(CombineRequestFactory.create(CombineRequestFactory.RequestType.COIN_INFO, coinParams, null));
        return info;
    }

    /**
     * 发起串行的合并请求
     */
    public static void requestCombinedInfo(boolean containsUserInfo, String cost_token) {
        // With containsUserInfo true, the request is sent only when a cost token is present. With
        // containsUserInfo false it is sent either way, and the coin part may then carry no token.
        if (containsUserInfo && TextUtils.isEmpty(cost_token)) {
            return;
        }

        UserCenterInfoCallback callback = new UserCenterInfoCallback();

        // This uses the same /combine path as fetchUserInfo, so the two are told apart by request
        // type, 10014 against 10012.
        Request request = new Request(10014);
        request.setRequestPath("/combine");

        CombineRequestInfo combineRequestInfo = buildCombineInfo(containsUserInfo, cost_token);
        // Only this request sets combineMode to "serial"; fetchUserInfo leaves the mode unset.
        combineRequestInfo.combineMode = "serial";

        request.put("server_request_info", combineRequestInfo);
        request.put("is_contains_user_info", true);
        NetworkDispatcher.getInstance().send(request, callback);
    }

    /**
     * 查浮标是否开启 <br/>
     *
     * @param gameInfo 要查询游戏的信息
     */
    public static void checkFloatingWindowConfig(ArrayList<GameInfo> gameInfo) {
        // The whole body sits in one try, so any failure in the notice check, the request building
        // or the dispatch is logged and the caller never sees an exception.
        try {
            CheckGamesFloatConfigListener callback = new CheckGamesFloatConfigListener();

            BrivoViaClientApplication mClientApp = BrivoViaClientApplication.getInstance();
            StatLogger.debug("CheckGamesFloatConfigRequest# start to execute", new Object[0]);
            if (AppUtils.shouldShowFloatWindowNotice(mClientApp)) {
                StatLogger.debug("CheckGamesFloatConfigRequest# need to check game", new Object[0]);

                NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                Request request = new Request(10021);
                request.setRequestPath("/api/layout.floatWindow.list");
                // The list is put into the request as it is; null or empty lists are not checked
                // here.
                request.put("game_info", gameInfo);
                dispatcher.send(request, callback);
            } else {
                StatLogger.debug("CheckGamesFloatConfigRequest# not need to check game", new Object[0]);
            }
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }
}
