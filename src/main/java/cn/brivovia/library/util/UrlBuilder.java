/*
 * Builds H5 page URLs from the app's HTML base address, a page path and query parameters. Each
 * build method fills a HashMap with pageType, a1, a2, a3 and its own ids, then hands it to
 * buildUrl, which writes the pairs in HashMap order, so parameter order does not follow insertion
 * order. User ids arrive in hexadecimal and pass through toDecimalUcid first. Values are appended
 * as given; only the nickname is URL-encoded.
 */
package cn.brivovia.library.util;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼接游戏 String url
 */
public final class UrlBuilder {

    /**
     * Each pair is written as key=value&, then the last character is cut: normally the trailing &,
     * or the ? itself when the map is empty. For {a1=x} the result is base + url + "?a1=x", and a
     * null value is written as the text null.
     */
    public static String buildUrl(String url, Map<String, Object> relativePath) {
        StringBuffer gameUrl = new StringBuffer();
        gameUrl.append(PageRouter.getHtmlUrl(BrivoViaClientApplication.getInstance())).append(url).append("?");

        for (Map.Entry<String, Object> entry : relativePath.entrySet()) {
            gameUrl.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        return gameUrl.substring(0, gameUrl.length() - 1);
    }

    /**
     * H5 页面带的游戏信息
     */
    public static String buildGameUrl(String url, String pageType, String a1, String a2, String a3, String gameId) {
        // Five keys: pageType, a1, a2, a3 and gameId.
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("gameId", gameId);
        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的游戏、渠道和 opt 信息
     */
    public static String buildGameOptUrl(String url, String pageType, String a1, String a2, String a3, String gameId, String chid, String opt) {
        // Same keys as buildGameUrl plus chid and opt.
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("gameId", gameId);
        relativePath.put("chid", chid);
        relativePath.put("opt", opt);
        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的游戏和用户信息
     */
    public static String buildUserGameUrl(String url, String pageType, String a1, String a2, String a3, String gameId, String ucid, String nickname, String opt) {
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("gameId", gameId);
        // ucid is sent in decimal; a value that fails hex parsing becomes an empty string, giving
        // ucid= with nothing after it.
        relativePath.put("ucid", toDecimalUcid(ucid));
        // The nickname goes in only when both ucid and nickname are non-empty, encoded with the
        // one-argument URLEncoder.encode, which uses the platform default charset.
        if (!TextUtils.isEmpty(ucid) && !TextUtils.isEmpty(nickname)) {
            relativePath.put("nickName", URLEncoder.encode(nickname));
        }
        relativePath.put("opt", opt);

        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的场景信息
     */
    public static String buildSceneUrl(String url, String pageType, String a1, String a2, String a3, String sceneId) {
        // sceneId takes the place of gameId and no user data is added.
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("sceneId", sceneId);

        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的游戏和 opt 信息
     */
    public static String buildGuildUrl(String url, String pageType, String a1, String a2, String a3, String gameId, String opt) {
        // Like buildGameOptUrl without chid.
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("gameId", gameId);
        relativePath.put("opt", opt);

        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的场景和用户信息
     */
    public static String buildSceneUserUrl(String url, String pageType, String a1, String a2, String a3, String sceneId, String ucid, String opt) {
        // Scene keys plus ucid in decimal and opt as given.
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("sceneId", sceneId);
        relativePath.put("ucid", toDecimalUcid(ucid));
        relativePath.put("opt", opt);

        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的资讯信息
     */
    public static String buildArticleUrl(String url, String pageType, String a1, String a2, String a3, String articleId) {
        // Carries articleId instead of a game or scene id.
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("articleId", articleId);

        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的公会和用户信息
     */
    public static String buildGuildUrlWithUcid(String url, String pageType, String a1, String a2, String a3, String guildId, String opt) {
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("guildId", guildId);
        // In this method, as in buildSceneUserOptUrl and buildUserUrl, the opt argument is the hex
        // ucid that is converted for the ucid key.
        relativePath.put("ucid", toDecimalUcid(opt));
        relativePath.put("opt", null);
        return buildUrl(url, relativePath);
    }


    /**
     * H5 页面带的场景和用户信息
     */
    public static String buildSceneUserOptUrl(String url, String pageType, String a1, String a2, String a3, String sceneId, String opt) {
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("sceneId", sceneId);
        relativePath.put("ucid", toDecimalUcid(opt));
        relativePath.put("opt", null);
        return buildUrl(url, relativePath);
    }

    /**
     * H5 页面带的用户信息
     */
    public static String buildUserUrl(String url, String pageType, String a1, String a2, String a3, String opt) {
        Map<String, Object> relativePath = new HashMap<>();
        relativePath.put("pageType", pageType);
        relativePath.put("a1", a1);
        relativePath.put("a2", a2);
        relativePath.put("a3", a3);
        relativePath.put("ucid", toDecimalUcid(opt));
        relativePath.put("opt", null);
        return buildUrl(url, relativePath);
    }


    /**
     * 将十六进制的 ucid 转为十进制字符串，失败时返回空串
     */
    public static String toDecimalUcid(String header_param) {
        // Parses the input as base 16, so "1a" gives "26" and "ff" gives "255"; null, empty,
        // non-hex or out-of-range input throws, is logged at debug level and yields an empty
        // string.
        String ucid = "";
        try {
            ucid = String.valueOf(Long.valueOf(header_param, 16));
        } catch (Exception e) {
            StatLogger.debug("%s Ucid need to be a positive number. The ucid is %s",
                    "PullUp#",
                    header_param);
            return ucid;
        }
        return ucid;
    }

}
