/*
 * Implements the native side of the "BrivoViaClient" calls made by web pages. Most page calls
 * either start a background task on TaskExecutor and return an empty string at once, or answer
 * directly through callbackJS. callbackJS wraps the outcome with genCallbackJson and sends it to
 * the callback the page named, through JSBridgeDispatcher. Changes that other pages must hear
 * about go out as framework notifications with JSON text in a bundle. Gift results from the server
 * are reshaped by giftResult, and captcha, login and phone checks answer later through callback
 * objects.
 */
package cn.brivovia.hybird.api.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.account.AccountManager;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.account.core.net.security.SecurityAction;
import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaInput;
import cn.brivovia.gamemanager.game.localdata.BookmarkItem;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.PageRouter;

import com.uc.webview.export.WebView;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jiuyou.lt.R;

/**
 * What a page in the app's web views may call as "BrivoViaClient" (through JSBridgeDispatcher):
 * each public static method taking (WebView, JSONObject) is one call; the page names its callback
 * in "callbackId" and gets {"result", "msg", "data"} back through JSBridge.onCallback.
 */
public final class BrivoViaClientJSBridge {
    /** Double quotes of text handed to a page are replaced with single ones. */
    public static final Pattern quotePattern = Pattern.compile("\"");

    /**
     * The class is never instantiated; it only groups static entry points.
     */
    private BrivoViaClientJSBridge() {
    }

    // ---- answers to the page ----

    /** {"result": true|false, "msg", "data"}; data may be a JSON value, text or null. */
    public static JSONObject genCallbackJson(boolean success, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", success);
            // A null msg becomes "" and null data becomes JSONObject.NULL, because org.json's put
            // with null would drop the key and the page always expects all three.
            json.put("msg", msg == null ? "" : msg);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned and
            // sent.
            StatLogger.error(e);
        }
        return json;
    }

    public static void callbackJS(WebViewEx webView, String callbackId, boolean success, String msg, Object data) {
        // Without a view or a callback id there is nowhere to answer, so the call is dropped
        // without a message to the page.
        if (webView == null || TextUtils.isEmpty(callbackId)) {
            return;
        }
        JSBridgeDispatcher.callbackJSObject(webView, callbackId, genCallbackJson(success, msg, data));
    }

    /** The callback named by the request's "callbackId". */
    public static void callbackJS(WebViewEx webView, JSONObject request, boolean success, String msg, Object data) {
        // optString returns "" for a missing callbackId, and the overload above then drops the
        // answer.
        callbackJS(webView, request != null ? request.optString("callbackId") : null, success, msg, data);
    }

    public static void callbackJS(WebView webView, String callbackId, boolean success, String msg, Object data) {
        // The view must be a WebViewEx, because it is cast before being forwarded.
        callbackJS((WebViewEx) webView, callbackId, success, msg, data);
    }

    /** Tells the page the follow outcome and, on success, every page the new follow state. */
    public static void callbackFollowResult(boolean success, Object pageInfo, int gameId, String packageName,
                                            boolean follow, WebView webView, String callbackId, int resultCode) {
        JSONObject data = new JSONObject();
        try {
            data.put("gameId", gameId);
            data.put("packageName", packageName);
            data.put("follow", follow);
            data.put("code", resultCode);
            // A null pageInfo leaves "statInfo" out of the data.
            data.put("statInfo", pageInfo);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        callbackJS((WebViewEx) webView, callbackId, success, "", data);
        // Only a successful follow is broadcast. The game's data, the same object the page
        // received, is wrapped in a one-element array and sent as text under follow_game_array.
        if (success) {
            JSONArray games = new JSONArray();
            games.put(data);
            Bundle bundle = new Bundle();
            bundle.putString("follow_game_array", games.toString());
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_follow_state_change", bundle));
        }
    }

    /** Every web page hears the gift's new state. */
    public static void notifyGiftChange(JSONObject gift) {
        // A null gift sends no notification at all.
        if (gift == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("json_value", gift.toString());
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_gift_state_change", bundle));
    }

    /** The gift with the server's answer to taking it ("state" and "data"). */
    public static JSONObject handleGetGiftResult(JSONObject request, JSONObject giftInfo, JSONObject answer) {
        // Here the request comes first and giftInfo becomes "gift"; the register and subscribe
        // handlers below take the server response first and pass it as the gift.
        return giftResult("get", request, giftInfo, answer);
    }

    public static JSONObject handledredgeGiftResult(JSONObject request, JSONObject giftInfo, JSONObject answer) {
        return giftResult("dredge", request, giftInfo, answer);
    }

    public static JSONObject handleRegisterGiftResult(JSONObject response, JSONObject request, JSONObject answer) {
        // The first parameter, named response, ends up under "gift", and request ends up under
        // "request".
        return giftResult("register", request, response, answer);
    }

    public static JSONObject handleSubscriResult(JSONObject response, JSONObject request, JSONObject answer) {
        return giftResult("subscribe", request, response, answer);
    }

    private static JSONObject giftResult(String action, JSONObject request, JSONObject gift, JSONObject answer) {
        JSONObject result = new JSONObject();
        try {
            // answer must not be null, since it is read here without a check.
            JSONObject state = answer.optJSONObject("state");
            result.put("action", action);
            // Success means exactly state code 2000000. A missing state object counts as failure
            // and gives an empty msg.
            result.put("success", state != null && state.optInt("code") == 2000000);
            result.put("msg", state != null ? state.optString("msg") : "");
            result.put("gift", gift != null ? gift : new JSONObject());
            result.put("request", request != null ? request : new JSONObject());
            // Missing "data" becomes JSONObject.NULL, so the key is always present in the result.
            result.put("data", answer.opt("data") != null ? answer.opt("data") : JSONObject.NULL);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return result;
    }

    /** The bookmark a page sets for its menu (title, gameId, gameName, url, logo); null for none. */
    public static BookmarkItem getFavoriteParameter(JSONObject json) {
        // A null or empty object gives no bookmark rather than one with every field blank.
        if (json == null || json.length() == 0) {
            return null;
        }
        return new BookmarkItem(json.optString("title"), json.optString("gameId"), json.optString("gameName"),
                json.optString("url"), json.optString("logo"));
    }

    /** The page's game description as the page reads it back. */
    public static JSONObject parseGameInfo(JSONObject gameInfo) {
        JSONObject game = new JSONObject();
        try {
            game.put("gameId", gameInfo.optInt("gameId"));
            game.put("gameName", gameInfo.optString("gameName"));
            // The package name falls back to "pkgName" and then to "", so {"pkgName":"a.b"} still
            // yields packageName "a.b".
            game.put("packageName", gameInfo.optString("packageName", gameInfo.optString("pkgName")));
            // installed is true only when the package name is not empty and PackageUtils reports
            // it installed on this device, so an empty name never triggers a lookup.
            game.put("installed", !TextUtils.isEmpty(game.optString("packageName"))
                    && cn.brivovia.library.util.PackageUtils.isPackageInstalled(cn.brivovia.framework.BrivoViaClientApplication.getInstance(), game.optString("packageName")));
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        return game;
    }

    public static JSONArray parseGameInfoList(JSONArray gameInfos) {
        JSONArray list = new JSONArray();
        // gameInfos must not be null. Entries that are not objects are skipped, so [{...}, 5,
        // {...}] gives two games.
        for (int i = 0; i < gameInfos.length(); i++) {
            JSONObject item = gameInfos.optJSONObject(i);
            if (item != null) {
                list.put(parseGameInfo(item));
            }
        }
        return list;
    }

    /** The chosen pictures as their paths. */
    public static JSONArray picturesToJsonArray(WebView webView, List<?> pictures) {
        JSONArray array = new JSONArray();
        if (pictures != null) {
            for (Object picture : pictures) {
                // Parcelable entries are sent as their String.valueOf text, and any other entry is
                // put unchanged.
                array.put(picture instanceof Parcelable ? String.valueOf(picture) : picture);
            }
        }
        return array;
    }

    /** The page names the game that its page's download bar offers ({"gameInfo": the game}). */
    public static String setDownloadObject(WebView webView, JSONObject params) {
        Bundle bundle = new Bundle();
        // The whole parameter object goes out as text under json_value; the page gets an empty
        // string back at once and no callback.
        bundle.putString("json_value", params.toString());
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_webview_event_set_download_object", bundle));
        return "";
    }

    /** Opens the page "url" of the parameters in a new window of the app. */
    public static String openWindow(WebView webView, JSONObject params) {
        // A null params or a missing or empty url does nothing, and the page still gets "".
        String url = params != null ? params.optString("url") : null;
        if (!TextUtils.isEmpty(url)) {
            PageRouter.openPageByUrl(url);
        }
        return "";
    }

    /** The comment dialog of the game in "gameInfo", for the page's web fragment. */
    public static void popCommentDialog(WebView webView, JSONObject params) {
        Bundle bundle = new Bundle();
        // params must not be null. gameId is only added when "gameInfo" is an object, so listeners
        // must handle a bundle without it.
        bundle.putString("params", params.toString());
        JSONObject gameInfo = params.optJSONObject("gameInfo");
        if (gameInfo != null) {
            bundle.putInt("gameId", gameInfo.optInt("gameId"));
        }
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_open_comment_dialog", bundle));
    }

    // ---- captcha before a post ----

    public static void showCaptchaDialog(String captchaKey, Activity activity, WebViewEx webView, String callbackId) {
        // The dialog always shows the account captcha hint, and PostCheckCallback answers the
        // page's callbackId with the result.
        new CaptchaInput(activity).show(captchaKey, activity.getString(R.string.account_captcha_hint),
                new PostCheckCallback(activity, webView, callbackId));
    }

    public static void showCaptchaDialog(String captchaKey, Activity activity, WebViewEx webView, String callbackId, int sceneType,
                                         int actionType, int source, String tag, long timestamp, int retryCount) {
        // This variant also hands the post's scene, action, source, tag, timestamp and retry count
        // to PostCaptchaCallback along with the page callback.
        new CaptchaInput(activity).show(captchaKey, activity.getString(R.string.account_captcha_hint),
                new PostCaptchaCallback(activity, webView, callbackId, sceneType, actionType, source, tag, timestamp, retryCount));
    }

    /** The check passed (or needs no captcha): the page goes on with its post. */
    public static void continueAfterCaptcha(WebViewEx webView, Activity activity, String callbackId, int sceneType, int actionType,
                                            int source, String tag, long timestamp, int retryCount, LoadingDialog dialog) {
        // The loading dialog is closed before the page is answered, so it does not stay up while
        // the page goes on.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Echoes the post's context back so the page can resume the same post, for example with
        // retryCount 1 after a first attempt.
        JSONObject data = new JSONObject();
        try {
            data.put("sceneType", sceneType);
            data.put("actionType", actionType);
            data.put("source", source);
            data.put("tag", tag);
            data.put("timestamp", timestamp);
            data.put("retryCount", retryCount);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        callbackJS(webView, callbackId, true, "", data);
    }

    /** The login check of a post: status 1 means logged in and allowed. */
    public static void handleLoginCheckResult(Integer status, String callbackId, int requestId, int type, int vSize,
                                              WebViewEx webView, String params, long ypos, int ytype) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("requestId", requestId);
            data.put("type", type);
            data.put("vSize", vSize);
            data.put("params", params);
            data.put("ypos", ypos);
            data.put("ytype", ytype);
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        // Only status exactly 1 counts as success. A null status counts as failure and, because
        // put with null removes the key, is absent from the data.
        callbackJS(webView, callbackId, status != null && status == 1, "", data);
    }

    // ---- calls of the page ----

    public static String followGame(WebView webView, JSONObject params) {
        // Like the other task-based calls below, this one returns "" at once, and the task later
        // answers the page through the view and params it was given.
        TaskExecutor.execute(new FollowGameTask(TaskPriority.NETWORK, params, webView));
        return "";
    }

    public static String unfollowGame(WebView webView, JSONObject params) {
        TaskExecutor.execute(new UnfollowGameTask(TaskPriority.NETWORK, TaskPriorityLevel.NORMAL, params, webView));
        return "";
    }

    public static String getInstalledGames(WebView webView, JSONObject params) {
        TaskExecutor.execute(new GetInstalledGamesTask(TaskPriority.BACKGROUND, params, webView));
        return "";
    }

    public static String getDownloadingTasks(WebView webView, JSONObject params) {
        TaskExecutor.execute(new GetDownloadingTasksTask(TaskPriority.BACKGROUND, params, webView));
        return "";
    }

    public static String getFollowApps(WebView webView, JSONObject params) {
        TaskExecutor.execute(new GetFollowAppsTask(TaskPriority.BACKGROUND, params, webView));
        return "";
    }

    public static String getGameInfo(WebView webView, JSONObject params) {
        TaskExecutor.execute(new GetGameInfoTask(TaskPriority.BACKGROUND, params, webView));
        return "";
    }

    public static String readFile(WebView webView, JSONObject params) {
        TaskExecutor.execute(new ReadFileTask(TaskPriority.IO, params, webView));
        return "";
    }

    public static String setCache(WebView webView, JSONObject params) {
        // SetCacheTask is given no view, unlike the other tasks started here.
        TaskExecutor.execute(new SetCacheTask(TaskPriority.IO, params));
        return "";
    }

    public static String getCoinNotification(WebView webView, JSONObject params) {
        TaskExecutor.execute(new GetCoinNotificationTask(TaskPriority.BACKGROUND, TaskPriorityLevel.NORMAL, webView, params));
        return "";
    }

    public static String setCoinNotification(WebView webView, JSONObject params) {
        TaskExecutor.execute(new SetCoinNotificationTask(TaskPriority.BACKGROUND, TaskPriorityLevel.NORMAL, params, webView));
        return "";
    }

    /** Several requests of the page sent as one combined request. */
    public static String fetchCombine(WebView webView, JSONObject params) {
        TaskExecutor.execute(new FetchCombineTask(TaskPriority.NETWORK, webView, params));
        return "";
    }

    /** The page asks for the gift, follow and user data kept in the app. */
    public static String syncData(WebView webView, JSONObject params) {
        TaskExecutor.execute(new ReplyJsonTask(TaskPriority.NETWORK, TaskPriorityLevel.NORMAL, params, webView));
        return "";
    }

    /** Opens the login page; the page hears the outcome (state, sid, ucid). */
    public static String login(WebView webView, JSONObject params) {
        LoginParams loginParams = new LoginParams(1);
        loginParams.title = params.optString("title");
        loginParams.token = params.optString("message");
        // source defaults to "uc" when the page gives none. The page's "message" goes in as the
        // token, and the password field is always "floatview".
        loginParams.source = params.optString("source", "uc");
        loginParams.password = "floatview";
        // The page hears the login outcome later, through AccountResultCallback and the page's
        // callbackId.
        AccountManager.getInstance().login(new AccountResultCallback(webView, params.optString("callbackId"), loginParams));
        return "";
    }

    /** Answers at once whether a user is logged in, and who. */
    public static String isLogin(WebView webView, JSONObject params) {
        JSONObject data = new JSONObject();
        try {
            // The answer is sent at once: the result flag is the login state, and ucid and
            // nickname are put whatever that state is.
            data.put("ucid", AccountManager.getUcid());
            data.put("nickname", AccountManager.getNickName());
        } catch (JSONException e) {
            StatLogger.error(e);
        }
        callbackJS(webView, params.optString("callbackId"), AccountManager.isLoggedIn(), "", data);
        return "";
    }

    /** Binds a phone to the logged-in account, after the server's security check. */
    public static String bindPhone(WebView webView, JSONObject params) {
        // The security check runs first; LoginCheckCallback carries the page's params and
        // callbackId so it can continue the binding and answer the page.
        PhoneBindHelper.checkAuthentication(SecurityAction.OHTER_SECURITY_ACTION,
                new LoginCheckCallback(params, webView, params.optString("callbackId")));
        return "";
    }

    /** Asks the user for a captcha; the page gets the key and the typed text. */
    public static String showCaptcha(WebView webView, JSONObject params) {
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        // With no current activity the dialog cannot be shown, and the page gets no callback at
        // all.
        if (activity != null) {
            new CaptchaInput(activity).show(params.optString("captchaKey"), params.optString("title"),
                    new CaptchaCallback(webView, params.optString("callbackId")));
        }
        return "";
    }
}
