/*
 * Static helpers shared across the app. Page opening funnels into switchToPageWithTab, which
 * either hands a bundle to the framework navigator under the page type or opens the URL in the
 * in-app web fragment through PageRouter. The URL helpers are built on parseQueryParams and
 * mergeUrlParams. Template version, start time, float window flags, play sort info and favorites
 * are kept in one private preferences file. The channel ID and template version are also cached in
 * static fields, guarded by the class lock.
 */
package cn.brivovia.library.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.activity.MainActivity;
import cn.brivovia.gamemanager.game.localdata.BookmarkItem;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.zip.ZipPackInfoReader;

/**
 * 应用级工具：页面跳转、URL参数、渠道与版本、目录、剪贴板等
 */
public final class AppUtils {

    /** The user left the user centre: the home tab works out its red point again. */
    public static void onLeaveUserCenter() {
        // The change is broadcast through the navigator rather than made by a direct call, so any
        // observer registered under this notification name reacts to it.
        Framework.getInstance().getNavigator()
                .sendNotification(Notification2.create("base_biz_tab_usercenter_redpoint_state"));
    }
    /**
     * Every persisted value in this class lives in this one preferences file. Renaming it leaves
     * values stored under the old name unread.
     */
    private static final String PREFS = "ng_app_utils";
    /**
     * Cache for getTemplateVersion; null means preferences have not been read yet.
     */
    private static String templateVersion;
    private static String fromPage;
    private static String currentPage;
    /**
     * Filled lazily by getChannelId and never reset, so the APK is read for the channel at most
     * once per process.
     */
    private static String channelId;

    private AppUtils() {
    }

    /**
     * This is the application context, not an Activity, so intents started from it need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private static Context app() {
        return BrivoViaClientApplication.getInstance();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---------------- 页面跳转 ----------------

    /** 相对路径补全为本地模板页地址 */
    private static String fullUrl(String url) {
        // Only a leading slash marks a template-relative path. For example, "/a.html" becomes the
        // PageRouter HTML base plus "/a.html", while absolute URLs and null pass through
        // unchanged.
        if (url != null && url.startsWith("/")) {
            return PageRouter.getHtmlUrl(app()) + url;
        }
        return url;
    }

    /** 页面参数：url、pageType、params、tabIndex */
    public static Bundle buildPageBundle(Bundle bundle, String url, JSONObject params, String pageType) {
        // A null bundle is replaced, so callers can pass null and use the return value.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (url != null) {
            bundle.putString("url", fullUrl(url));
        }
        if (params != null) {
            bundle.putString("params", params.toString());
            // tabIndex inside params is also stored as an int key, so receivers need not parse the
            // params string. switchToPageWithTab may overwrite it afterwards.
            if (params.has("tabIndex")) {
                bundle.putInt("tabIndex", params.optInt("tabIndex"));
            }
        }
        if (pageType != null) {
            bundle.putString("pageType", pageType);
        }
        return bundle;
    }

    /**
     * 按页面类型打开页面：页面类型作为消息交给导航器，由注册了该消息的控制器打开；
     * 浏览器类页面打开网页页面。
     */
    public static void switchToPageWithTab(String pageType, int tabIndex, String url, JSONObject params) {
        Bundle bundle = buildPageBundle(new Bundle(), url, params, pageType);
        // A non-negative tabIndex argument beats the one in params because it is written after
        // buildPageBundle. Passing -1 keeps the params value.
        if (tabIndex >= 0) {
            bundle.putInt("tabIndex", tabIndex);
        }
        Navigator navigator = Framework.getInstance().getNavigator();
        // Empty, browser and common page types never reach the navigator. Their URL opens in the
        // in-app web fragment, and with an empty URL nothing happens.
        if (TextUtils.isEmpty(pageType) || "browser".equals(pageType) || "common".equals(pageType)) {
            if (!TextUtils.isEmpty(url)) {
                openUrl(fullUrl(url));
            }
            return;
        }
        StatLogger.debug("switchToPage %s %s", pageType, url);
        // The page type is used as the message name, so a controller must be registered under that
        // exact string for the page to open.
        navigator.sendMessage(pageType, bundle);
    }

    /**
     * This and the next four methods all delegate to switchToPageWithTab. Those without a tab
     * argument pass -1. Note that switchToPage, navigate and jumpByPageType take params before
     * url.
     */
    public static void switchToPage(String pageType, JSONObject params, String url) {
        switchToPageWithTab(pageType, -1, url, params);
    }

    public static void openPage(String pageType, int tabIndex, String url, JSONObject params) {
        switchToPageWithTab(pageType, tabIndex, url, params);
    }

    public static void jumpToPage(String pageType, int tabIndex, String url, JSONObject params) {
        switchToPageWithTab(pageType, tabIndex, url, params);
    }

    public static void navigate(String pageType, JSONObject params, String url) {
        switchToPageWithTab(pageType, -1, url, params);
    }

    public static void jumpByPageType(String pageType, JSONObject params, String url) {
        switchToPageWithTab(pageType, -1, url, params);
    }

    /** 在应用内网页页面打开地址 */
    public static void openUrl(String url) {
        openUrl(url, null);
    }

    public static void openUrl(String url, String title) {
        // A null or empty URL is ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("url", fullUrl(url));
            if (!TextUtils.isEmpty(title)) {
                params.put("title", title);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the fragment still opens with whatever was put.
            StatLogger.warn(e);
        }
        // The fragment is opened by class name, with the url and the optional title carried in the
        // params object.
        PageRouter.openFragmentWithParams(
                "cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment", params);
    }

    /**
     * Game and H5 game URLs open the same way as any other URL.
     */
    public static void openGameUrl(String url) {
        openUrl(url);
    }

    public static void openH5Game(String url) {
        openUrl(url);
    }

    /** 用系统浏览器打开 */
    public static void openInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app().startActivity(intent);
        } catch (RuntimeException e) {
            // A missing handler (ActivityNotFoundException is a RuntimeException) is logged
            // instead of crashing.
            StatLogger.warn(e);
        }
    }

    /** 打开首页，附带参数 */
    public static void startHomeActivity(Bundle extras) {
        Intent intent = new Intent(app(), MainActivity.class);
        // NEW_TASK allows the start from the application context. CLEAR_TOP removes activities
        // above an existing MainActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        app().startActivity(intent);
    }

    /** 应用市场链接转为游戏详情页参数 */
    public static JSONObject toGooglePlayUrl(String host, Uri dataUri) {
        JSONObject json = new JSONObject();
        try {
            // Both reads tolerate a null URI. The raw encoded query is reused so values are not
            // encoded twice.
            String id = dataUri == null ? null : dataUri.getQueryParameter("id");
            String query = dataUri == null ? null : dataUri.getEncodedQuery();
            // Example: host "details" with query "id=com.a" gives the store's apps/details path
            // plus "?id=com.a", and packageName "com.a". Any other host maps to the search path.
            json.put("url", "https://play.google.com/store/" + ("details".equals(host) ? "apps/details" : "search")
                    + (query == null ? "" : "?" + query));
            json.put("packageName", id == null ? "" : id);
        } catch (JSONException e) {
            StatLogger.warn(e);
        }
        return json;
    }

    public static void saveFromPage(String page) {
        fromPage = page;
    }

    public static void setCurrentPage(String page) {
        currentPage = page;
    }

    // ---------------- URL参数 ----------------

    /** 解析URL查询串（或纯查询串）为JSON，decode为true时解码值 */
    public static JSONObject parseQueryParams(String url, boolean decode) {
        JSONObject json = new JSONObject();
        if (TextUtils.isEmpty(url)) {
            return json;
        }
        // Without '?', the whole string counts as a query only if it contains '='. So "a=1&b=2"
        // parses, but a plain URL with no query yields an empty object.
        int q = url.indexOf('?');
        String query = q >= 0 ? url.substring(q + 1) : (url.contains("=") ? url : "");
        // Everything after '#' is the fragment and is dropped before splitting.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty name (eq is 0, as in "=x") are skipped. "k="
            // keeps k with an empty value.
            if (eq <= 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (decode) {
                try {
                    // URLDecoder also turns '+' into a space. A malformed escape such as "%zz"
                    // throws IllegalArgumentException, and the raw value is kept.
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // 保留原值
                }
            }
            try {
                // A repeated name keeps its last value; for example "a=1&a=2" gives a:"2".
                json.put(pair.substring(0, eq), value);
            } catch (JSONException e) {
                StatLogger.warn(e);
            }
        }
        return json;
    }

    public static JSONObject parseUrlParams(String url, boolean decode) {
        return parseQueryParams(url, decode);
    }

    /** JSON转为查询串，值做URL编码 */
    public static String toQueryString(JSONObject params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Names are appended as they are; only values go through ToastUtil.encode. Null
                // params give an empty string.
                sb.append(k).append('=').append(ToastUtil.encode(params.optString(k)));
            }
        }
        return sb.toString();
    }

    /**
     * 把参数并入URL的查询串；override为true时覆盖已有同名参数，encode为true时编码值
     */
    public static String mergeUrlParams(JSONObject params, String url, boolean override, boolean encode) {
        // A null url acts as empty. Null or empty params return the URL unchanged, without
        // parsing.
        if (url == null) {
            url = "";
        }
        if (params == null || params.length() == 0) {
            return url;
        }
        // Parsed undecoded, only to learn which names already exist.
        JSONObject existing = parseQueryParams(url, false);
        int queryPos = url.indexOf('?');
        // The fragment is split off only when '#' follows '?'. New pairs then land before it, and
        // it is re-appended at the end.
        int hashPos = queryPos >= 0 ? url.indexOf('#', queryPos) : -1;
        String fragment = hashPos >= 0 ? url.substring(hashPos) : "";
        StringBuilder sb = new StringBuilder(hashPos >= 0 ? url.substring(0, hashPos) : url);
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String k = keys.next();
            // With override false, an existing name keeps its value and the new one is dropped.
            if (existing.has(k)) {
                if (!override) {
                    continue;
                }
                String cur = sb.toString();
                // Removes the old pair and the '&' after it, keeping the separator before it.
                // Pattern.quote makes names with regex characters match literally. Example:
                // "/p?a=1&b=2" with a:9 becomes "/p?b=2", then "/p?b=2&a=9", so overridden names
                // move to the end.
                sb = new StringBuilder(cur.replaceAll("([?&])" + java.util.regex.Pattern.quote(k) + "=[^&#]*(&?)", "$1"));
                // When the removed pair was last, a dangling separator remains. For example,
                // "/p?a=1" becomes "/p?" and is trimmed to "/p", so the append below starts a
                // fresh '?'.
                if (sb.length() > 0 && (sb.charAt(sb.length() - 1) == '&' || sb.charAt(sb.length() - 1) == '?')) {
                    sb.setLength(sb.length() - 1);
                }
            }
            String v = params.optString(k);
            // Chooses '&' or '?' by whether the URL built so far already has a query.
            sb.append(sb.indexOf("?") >= 0 ? '&' : '?').append(k).append('=').append(encode ? ToastUtil.encode(v) : v);
        }
        return sb.toString() + fragment;
    }

    public static String buildTargetUrl(JSONObject params, String url, boolean override, boolean encode) {
        return mergeUrlParams(params, url, override, encode);
    }

    /** url后追加成对的参数：key1, value1, key2, value2... */
    public static String buildUrlWithParams(String url, String... keyValues) {
        JSONObject params = new JSONObject();
        // Reads the arguments two at a time, and an odd trailing key with no value is ignored. The
        // merge always overrides existing names and encodes values.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            ToastUtil.put(params, keyValues[i], keyValues[i + 1]);
        }
        return mergeUrlParams(params, url, true, true);
    }

    public static String removePrefix(String s, String prefix) {
        // Returns s unchanged when either argument is null or s lacks the prefix.
        return s != null && prefix != null && s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    /** URL的主机名 */
    public static String extractDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Uri.parse does not validate, so a string without a scheme, such as "abc", has no host
        // and gives "".
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** URL参数tabIndex，没有时为0 */
    public static int getTabIndex(String url) {
        return ToastUtil.getInt(parseQueryParams(url, true), "tabIndex", 0);
    }

    /** URL参数pageType，其次为params中的pageType，默认browser */
    public static String getPageType(String url, JSONObject params, JSONObject extra) {
        // The first non-empty value wins, in this order: URL query, params, extra.
        String type = parseQueryParams(url, true).optString("pageType");
        if (TextUtils.isEmpty(type) && params != null) {
            type = params.optString("pageType");
        }
        if (TextUtils.isEmpty(type) && extra != null) {
            type = extra.optString("pageType");
        }
        return TextUtils.isEmpty(type) ? "browser" : type;
    }

    /** 来自消息推送的链接带msgId参数 */
    public static boolean isFromMsg(String url) {
        // Any non-empty msgId counts; its value is not checked.
        return !TextUtils.isEmpty(getMsgId(url));
    }

    public static String getMsgId(String url) {
        return parseQueryParams(url, true).optString("msgId");
    }

    // ---------------- 渠道、版本与设备 ----------------

    public static String getVersionName(Context context) {
        // Both version getters return the same PackageUtils value.
        return PackageUtils.getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return PackageUtils.getVersionName(context);
    }

    /** 安装包注释中的渠道号 */
    public static String getChannelFromPackage(File apk) {
        // A null or missing file yields null before any reading.
        if (apk == null || !apk.exists()) {
            return null;
        }
        try {
            // Any failure while reading the package, not only I/O, is logged and treated as no
            // channel.
            return ZipPackInfoReader.getCValue(apk.getAbsolutePath());
        } catch (Exception e) {
            StatLogger.warn(e);
            return null;
        }
    }

    public static String readChannelId(File apk) {
        return getChannelFromPackage(apk);
    }

    public static String getChannelFromApk(Context context) {
        // Reads the installed APK at the path the system reports as sourceDir.
        return getChannelFromPackage(new File(context.getApplicationInfo().sourceDir));
    }

    /** 本应用渠道号，安装包未写入时为default */
    public static synchronized String getChannelId(Context context) {
        // First caller reads the APK; later callers get the cached value. The result is never
        // null, which isSpecialChannel relies on.
        if (channelId == null) {
            String ch = getChannelFromApk(context == null ? app() : context);
            // An empty or unreadable channel becomes "default".
            channelId = TextUtils.isEmpty(ch) ? "default" : ch;
        }
        return channelId;
    }

    /** 渠道号以"sp_"开头的特殊渠道 */
    public static boolean isSpecialChannel(Context context) {
        return getChannelId(context).startsWith("sp_");
    }

    /** 安装包注释中携带的拉起参数 */
    public static String getPullUpString() {
        // Any failure yields null, the same as having no pull-up value, and unlike
        // getChannelFromPackage nothing is logged.
        try {
            return ZipPackInfoReader.getPullupValue(app().getApplicationInfo().sourceDir);
        } catch (Exception e) {
            return null;
        }
    }

    /** 拉起参数中指定的快速下载包名 */
    public static String getQuickDownloadPackage() {
        String pullUp = getPullUpString();
        // The pull-up string is parsed like a query, so it needs '?' or '=' to yield anything.
        // optString with a null fallback returns null when pkg is missing.
        return TextUtils.isEmpty(pullUp) ? null : parseQueryParams(pullUp, true).optString("pkg", null);
    }

    public static String getAndroidId(Context context) {
        // A null from the system setting becomes "", so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUtdid(Context context) {
        // Both device identifiers come from ToastUtil.getUuid; the context is not used.
        return ToastUtil.getUuid();
    }

    public static String getDeviceInfo() {
        return ToastUtil.getUuid();
    }

    public static synchronized String getTemplateVersion(Context context) {
        // Preferences are read only on the first call; later calls return the cached value, which
        // is "0" when nothing was stored.
        if (templateVersion == null) {
            templateVersion = prefs().getString("template_version", "0");
        }
        return templateVersion;
    }

    public static synchronized void setTemplateVersion(String version) {
        // The cache and preferences change together. A null version makes the next
        // getTemplateVersion read preferences again and return "0".
        templateVersion = version;
        if (version == null) {
            prefs().edit().remove("template_version").apply();
        } else {
            prefs().edit().putString("template_version", version).apply();
        }
    }

    /** 当前网络类型：wifi、mobile，无网络为none */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** 上次启动时间，并记下本次 */
    public static long getLastStartUpTime() {
        SharedPreferences sp = prefs();
        // The old value is read before the new one is written. The first launch returns 0, and a
        // second call in the same launch returns this launch's time, so call it once per start.
        long last = sp.getLong("last_start_up_time", 0L);
        sp.edit().putLong("last_start_up_time", System.currentTimeMillis()).apply();
        return last;
    }

    /** 首次启动时默认打开悬浮窗 */
    public static boolean shouldInitFloatWindow() {
        // True while float_window_inited is absent or false; this method only reads the flag.
        return !prefs().getBoolean("float_window_inited", false);
    }

    /** 悬浮窗提示只显示一次 */
    public static boolean shouldShowFloatWindowNotice(Context context) {
        SharedPreferences sp = prefs();
        // Marks the notice as shown in the same call that returns true, so only the first caller
        // for this preferences file ever gets true.
        if (sp.getBoolean("float_window_notice_shown", false)) {
            return false;
        }
        sp.edit().putBoolean("float_window_notice_shown", true).apply();
        return true;
    }

    // ---------------- 游戏 ----------------

    /** 游戏记录键：gameId_包名 */
    public static String combine(int gameId, String pkgName) {
        // Example: 12 and "com.a" give "12_com.a"; a null package name gives "12_null".
        return gameId + "_" + pkgName;
    }

    public static String buildGameKey(int gameId, String pkgName) {
        return combine(gameId, pkgName);
    }

    public static JSONObject getGameInfoJson(InstalledGameInfo info) {
        JSONObject json = new JSONObject();
        // info must be non-null. The channel is stored under the short key "ch".
        ToastUtil.put(json, "pkgName", info.packageName);
        ToastUtil.put(json, "versionCode", info.versionCode);
        ToastUtil.put(json, "versionName", info.versionName);
        ToastUtil.put(json, "gameId", info.gameId);
        ToastUtil.put(json, "ch", info.channelId);
        return json;
    }

    public static JSONObject getGameInfoJson(PackageInfo info) {
        JSONObject json = new JSONObject();
        // Only the three package fields are included, with no gameId or channel.
        ToastUtil.put(json, "pkgName", info.packageName);
        ToastUtil.put(json, "versionCode", info.versionCode);
        ToastUtil.put(json, "versionName", info.versionName);
        return json;
    }

    /** 服务器返回的列表按包名重组：{包名: 条目} */
    public static JSONObject groupPackagesByName(JSONObject data) {
        JSONObject result = new JSONObject();
        if (data == null) {
            return result;
        }
        // Only array-valued entries are walked; other values are skipped.
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            JSONArray list = data.optJSONArray(keys.next());
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // pkgName is preferred and packageName is the fallback. Items with neither are
                // dropped.
                String pkg = item.optString("pkgName", item.optString("packageName"));
                if (!TextUtils.isEmpty(pkg)) {
                    // A package that appears in several arrays keeps the item visited last.
                    ToastUtil.put(result, pkg, item);
                }
            }
        }
        return result;
    }

    /** 新装的包记下首次游玩排序信息，并通知各页面该包已安装 */
    public static void onPackageInstalled(Object record, InstalledGameInfo info) {
        // Null info or an empty package name does nothing. The install time is recorded as the
        // sort entry before other pages are notified.
        if (info != null && !TextUtils.isEmpty(info.packageName)) {
            updatePlaySortInfo(info.packageName, info.firstInstallTime, true);
            // The info object travels under the key installed_game_info in the IPC notification.
            IPCNotificationTransfer.sendNotification("base_biz_package_installed", "installed_game_info", info);
        }
    }

    /** 游玩时间记录：{包名: 最近游玩时间}；remove为false时删去该包 */
    public static synchronized void updatePlaySortInfo(String pkgName, long time, boolean keep) {
        // A whole-map read-modify-write. It is static synchronized, sharing the AppUtils.class
        // lock with getPlaySortInfo, so two updates through this class cannot interleave.
        JSONObject json = getPlaySortInfo();
        // keep true stores or replaces the time; keep false deletes the package.
        if (keep) {
            ToastUtil.put(json, pkgName, time);
        } else {
            json.remove(pkgName);
        }
        prefs().edit().putString("play_sort_info", json.toString()).apply();
    }

    public static synchronized JSONObject getPlaySortInfo() {
        return ToastUtil.parseJson(prefs().getString("play_sort_info", null));
    }

    public static boolean isWithinSevenDays(long time) {
        long d = System.currentTimeMillis() - time;
        // Seven days is 604800000 ms. Future times (a negative difference) and a time exactly
        // seven days old both give false.
        return d >= 0 && d < 7L * 24 * 3600 * 1000;
    }

    /** 收藏状态变化记在偏好中，键为收藏地址 */
    public static void onFavoriteChanged(BookmarkItem item, boolean added) {
        if (item == null || item.url == null) {
            return;
        }
        // Removal from favorites is stored as false rather than deleted, so the key stays once
        // written.
        prefs().edit().putBoolean("favorite_" + item.url, added).apply();
    }

    // ---------------- 文本 ----------------

    public static boolean isChineseChar(char c) {
        // Covers only U+4E00 to U+9FA5. Chinese punctuation, full-width characters and extension
        // ideographs count as other.
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    /** 显示宽度：中文计2，其他计1 */
    public static int getDisplayWidth(String s) {
        int w = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                // Example: "ab中" gives 1 + 1 + 2 = 4. A character outside the BMP is two chars and
                // counts 2.
                w += isChineseChar(s.charAt(i)) ? 2 : 1;
            }
        }
        return w;
    }

    public static void copyToClipboard(CharSequence text) {
        copyText(text, app());
    }

    public static void copyText(CharSequence text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard service or null text does nothing.
        if (cm != null && text != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** 调起系统分享文本 */
    public static boolean shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser has no title. NEW_TASK lets a non-Activity context start it.
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Returns false only when starting the chooser throws.
        try {
            context.startActivity(chooser);
            return true;
        } catch (RuntimeException e) {
            StatLogger.warn(e);
            return false;
        }
    }

    // ---------------- 文件与目录 ----------------

    private static File dir(Context context, String name) {
        // Directories live under internal files storage, and a null context uses the application.
        // A failed mkdirs is not reported, so the returned directory may not exist.
        File d = new File((context == null ? app() : context).getFilesDir(), name);
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    public static File getImageCacheDir(Context context) {
        // Same pattern under the cache directory, whose contents the system may clear when storage
        // runs low.
        File d = new File((context == null ? app() : context).getCacheDir(), "images");
        if (!d.exists()) {
            d.mkdirs();
        }
        return d;
    }

    public static File getAnrTraceDir(Context context) {
        return dir(context, "anr");
    }

    public static File getJankPointDir(Context context) {
        return dir(context, "jank");
    }

    public static File getCrashLogDir(Context context) {
        return dir(context, "crash");
    }

    public static File getStacktraceDir(Context context) {
        return dir(context, "stacktrace");
    }

    public static File getExtraStacktraceDir(Context context) {
        return dir(context, "stacktrace_extra");
    }

    public static File getUpgradeDir(Activity activity) {
        return dir(activity, "upgrade");
    }

    /** content或file地址对应的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file URIs are answered from the path, with no query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Other URIs are queried for the single DATA column, so index 0 is that column. No row
            // gives null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            StatLogger.warn(e);
        } finally {
            // Runs in finally, so the cursor is closed even after the return inside try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 把缓存图片复制到相册目录 */
    public static boolean saveImage(File cached) {
        // A missing cache file means the image has not loaded yet. The user sees a toast and
        // nothing is written.
        if (cached == null || !cached.exists()) {
            ToastUtil.showToast("图片尚未加载完成");
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "brivovia");
        dir.mkdirs();
        // ".jpg" is appended to the cache file name whatever the image format; for example, cache
        // file "abc" becomes abc.jpg in the brivovia folder under Pictures.
        File target = new File(dir, cached.getName() + ".jpg");
        boolean ok = ToastUtil.copyFile(cached.getAbsolutePath(), target.getAbsolutePath());
        // The toast names the folder, not the file.
        ToastUtil.showToast(ok ? "图片已保存到" + target.getParent() : "保存失败");
        return ok;
    }

    public static boolean cacheWebImage(String cachePath) {
        // A null path goes through the same not-loaded toast and returns false.
        return saveImage(cachePath == null ? null : new File(cachePath));
    }

    /** 网页控件的通用设置 */
    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

}
