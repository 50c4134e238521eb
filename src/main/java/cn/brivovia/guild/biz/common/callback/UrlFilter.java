/*
 * Classifies URLs against a white-list and a black-list regex, each built from a host list in
 * dynamic config or from built-in defaults and kept in static fields. getSecureLevel maps a URL to
 * a level from 1 to 4, and isSecure accepts it when that level is no higher than the configured
 * sns_url_secure_level. The instance builds both patterns on creation and listens for
 * config-change notifications, rebuilding whichever list changed. Until getInstance has been
 * called the patterns are null, so getSecureLevel returns 2 for any non-empty URL.
 */
package cn.brivovia.guild.biz.common.callback;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UrlFilter implements NotificationListener {
    private static UrlFilter inst;
    /**
     * Used when the configured white list is missing or yields no entries.
     */
    private static final String[] whiteListDefaults = {"site-one.example", "site-two.example"};
    /**
     * An empty list makes buildRegex produce a group that never matches, so by default no URL
     * scores 3.
     */
    private static final String[] blackListDefaults = new String[0];
    /**
     * Replaced as a whole on each reload; when compiling fails, the previous pattern stays.
     */
    private static Pattern whitePattern = null;
    private static Pattern blackPattern = null;

    public static UrlFilter getInstance() {
        if (inst == null) {
            inst = new UrlFilter();
        }
        return inst;
    }

    private UrlFilter() {
        loadWhiteList();
        loadBlackList();
        // Notifications with this id reach onNotify, which reloads only the lists named in the
        // changed keys.
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
    }

    private static void loadWhiteList() {
        JSONArray array;
        String[] hosts = null;
        String config = DynamicConfigCenter.getInstance().getString("native_white_url_list");
        if (!TextUtils.isEmpty(config)) {
            array = ToastUtil.parseJsonArray(config);
        } else {
            array = null;
        }
        int length = array != null ? array.length() : 0;
        if (length > 0) {
            hosts = new String[length];
            for (int i = 0; i < length; i++) {
                hosts[i] = array.optString(i);
            }
        }
        // Local html pages and native:// links are always trusted
        StringBuilder buildRegex = buildRegex(hosts == null || hosts.length == 0 ? whiteListDefaults : hosts);
        buildRegex.append("|(\\bfile:///data/data/cn.brivovia.gamemanager/files/html/.+)");
        buildRegex.append("|(\\bnative://.+)");
        try {
            // Flag 2 is Pattern.CASE_INSENSITIVE, so the case of scheme and host does not matter.
            whitePattern = Pattern.compile(buildRegex.toString(), 2);
        } catch (Exception e) {
            // A failed compile only writes a debug log and keeps the old pattern.
            StatLogger.d("updateWhiteRegexStr failed:" + e);
        }
    }

    private static void loadBlackList() {
        JSONArray array;
        String[] hosts = null;
        String config = DynamicConfigCenter.getInstance().getString("native_black_url_list");
        if (!TextUtils.isEmpty(config)) {
            array = ToastUtil.parseJsonArray(config);
        } else {
            array = null;
        }
        int length = array != null ? array.length() : 0;
        if (length > 0) {
            hosts = new String[length];
            for (int i = 0; i < length; i++) {
                hosts[i] = array.optString(i);
            }
        }
        StringBuilder buildRegex = buildRegex(hosts == null || hosts.length == 0 ? blackListDefaults : hosts);
        try {
            blackPattern = Pattern.compile(buildRegex.toString(), 2);
        } catch (Exception e) {
            StatLogger.d("updateBlackRegexStr failed:" + e);
        }
    }

    public static String getWhitePattern() {
        if (whitePattern != null) {
            return whitePattern.toString();
        }
        return null;
    }

    public static String getBlackPattern() {
        if (blackPattern != null) {
            return blackPattern.toString();
        }
        return null;
    }

    /** Returns 1 for white-listed, 2 for unknown, 3 for black-listed and 4 for empty URLs. */
    public static int getSecureLevel(String url) {
        boolean whiteMatched;
        boolean blackMatched;
        if (url == null || url.length() == 0) {
            return 4;
        }
        if (url == null || whitePattern == null) {
            whiteMatched = false;
        } else {
            Matcher matcher = whitePattern.matcher(url);
            // The match must start at index 0, so a listed host appearing only later in the URL,
            // such as in a query string, does not count.
            whiteMatched = matcher != null && matcher.find() && matcher.start() == 0;
        }
        // The white list is checked first, so a URL matching both lists scores 1.
        if (whiteMatched) {
            return 1;
        }
        if (url == null || blackPattern == null) {
            blackMatched = false;
        } else {
            Matcher blackMatcher = blackPattern.matcher(url);
            blackMatched = blackMatcher != null && blackMatcher.find() && blackMatcher.start() == 0;
        }
        return blackMatched ? 3 : 2;
    }

    public static boolean isSecure(String url) {
        // Lower levels are more trusted; with a configured level of 2, white-listed and unlisted
        // URLs pass while black-listed and empty ones fail.
        return getSecureLevel(url) <= getSecureLevelConfig();
    }

    public static int getSecureLevelConfig() {
        return DynamicConfigCenter.getInstance().getInt("sns_url_secure_level");
    }

    private static StringBuilder buildRegex(String[] hosts) {
        StringBuilder sb = new StringBuilder();
        sb.append("(\\b((http|https|Http|Https|rtsp|Rtsp|alipays):\\/{2})?([0-9a-z_-]+\\.)*(");
        for (String host : hosts) {
            // Only dots are escaped; any other regex character in a configured host keeps its
            // regex meaning.
            sb.append('(').append(host.replace(".", "\\.")).append(')').append('|');
        }
        // Drops the '|' left after the last host. An empty host list gets a group that never
        // matches.
        if (hosts.length > 0) {
            sb.deleteCharAt(sb.length() - 1);
        } else {
            sb.append("(?!)");
        }
        sb.append(")(:\\d+)?(?=[/?#]|$)(/.*)*)");
        return sb;
    }

    @Override
    public final void onNotify(Notification2 notification) {
        String name = notification.id;
        if ("base_biz_flex_param_changes".equals(name)) {
            // Only the presence of the key names is checked; a reload reads fresh values from
            // DynamicConfigCenter rather than from this JSON.
            String json = notification.bundle.getString("jsonObject");
            try {
                // Malformed JSON is caught and ignored, leaving both patterns as they were.
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("native_white_url_list")) {
                    loadWhiteList();
                }
                if (jsonObject.has("native_black_url_list")) {
                    loadBlackList();
                }
            } catch (JSONException e) {
            }
        }
    }
}
